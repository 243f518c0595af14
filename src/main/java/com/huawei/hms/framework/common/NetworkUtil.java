/*
 * Reads the active network from ConnectivityManager to report connectivity and network type.
 */
package com.huawei.hms.framework.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    private static NetworkInfo activeInfo(Context context) {
        // A null context or missing service yields null info, so callers get false or -1 rather
        // than an exception.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // An active network that is not connected counts as unavailable.
        return info != null && info.isConnected();
    }

    /** The active network's type, -1 when there is none. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        return info == null ? -1 : info.getType();
    }
}
