package com.getui.gtc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Receives the GTC client id (an AIDL-style interface; its Stub is the local, in-process side). */
public interface GtcIdCallback extends IInterface {
    void onSuccess(String cid) throws RemoteException;

    void onFailure(String message) throws RemoteException;

    abstract class Stub extends Binder implements GtcIdCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
