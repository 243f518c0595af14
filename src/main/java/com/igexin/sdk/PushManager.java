/*
 * Gives one shared PushManager, which reports the app's own version name.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

/** The push client's public entry (only what its callers use). */
public class PushManager {
    public static int a_4;
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The version is empty when the package manager cannot find the app's package.
            return "";
        }
    }
}
