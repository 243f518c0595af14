package com.igexin.assist.control.stp;

import android.content.Context;

/** The vendor push channel manager (only what the reflection check uses). */
public class ManufacturePushManager {
    public static final String TAG = "ManufacturePushManager";
    private final Context context;

    public ManufacturePushManager(Context context) {
        this.context = context;
    }
}
