/*
 * Receives the result of a remote identity request and passes a non-empty cid on to the host app.
 * onSuccess sends two broadcasts limited to the app's own package, both carrying the cid under the
 * same extra key. One uses the package name as its action and the other uses the version field. It
 * then asks GtcManager to load an SDK module built from index, appId, version and the cid.
 * onFailure ignores failures entirely.
 */
package com.getui.gtc.identity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.log.GtcLogger;

public final class IdCallback extends GtcIdCallback.Stub {
    public final Context context;
    public final String version;
    public final int index;
    public final String appId;

    public IdCallback(Context context, String version, int index, String appId) {
        this.context = context;
        this.version = version;
        this.index = index;
        this.appId = appId;
    }

    @Override
    public final void onFailure(String message) {
    }

    @Override
    public final void onSuccess(String cid) {
        String extraKey = XorStringDecoder._se_v1("").intern();
        Context context = this.context;
        try {
            if (!TextUtils.isEmpty(cid)) {
                Intent intent = new Intent();
                // Setting the package keeps the broadcast from reaching receivers in other apps.
                intent.setPackage(context.getPackageName());
                intent.setAction(context.getPackageName());
                intent.putExtra(extraKey, cid);
                context.sendBroadcast(intent);
            } else {
                GtcLogger.debug(XorStringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
            GtcLogger.fileLogThrowable(e);
        }
        Context packageContext = this.context;
        String action = this.version;
        try {
            if (!TextUtils.isEmpty(cid)) {
                Intent intent = new Intent();
                intent.setPackage(packageContext.getPackageName());
                intent.setAction(action);
                intent.putExtra(extraKey, cid);
                packageContext.sendBroadcast(intent);
            } else {
                GtcLogger.debug(XorStringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
            GtcLogger.fileLogThrowable(e);
        }
        // Runs even when cid is empty or a broadcast failed. The module name is a decoded prefix
        // followed by index, so index 2 appends "2".
        GtcManager.getInstance().loadSdk(new SdkInfo.Builder()
                .moduleName(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(this.index).toString())
                .appid(this.appId).version(this.version).cid(cid).build());
    }
}
