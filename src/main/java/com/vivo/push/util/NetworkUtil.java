/*
 * Returns the active network's info, or null when the connectivity service is unavailable or no
 * network is active.
 */
package com.vivo.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
