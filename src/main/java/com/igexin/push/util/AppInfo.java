/*
 * Returns the app id held in PushConfig at the time of the call.
 */
package com.igexin.push.util;

import com.igexin.push.core.PushConfig;

public final class AppInfo {
    private AppInfo() {
    }

    public static String getAppId() {
        return PushConfig.appId;
    }
}
