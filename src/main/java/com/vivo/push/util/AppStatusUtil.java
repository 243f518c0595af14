package com.vivo.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.model.PushClientInfo;

/** The state of the push service package on this device. */
public final class AppStatusUtil {
    private AppStatusUtil() {
    }

    public static String getPushPackageName(Context context) {
        return ClientConfigManagerImpl.getInstance(context).getPushPackage();
    }

    public static boolean isPackageAvailable(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (Exception e) {
            return false;
        }
    }

    /** The push service is supported when its package is installed and enabled. */
    public static boolean isSupported(Context context, String packageName) {
        return !TextUtils.isEmpty(packageName) && packageName.equals(getPushPackageName(context))
                && isPackageAvailable(context, packageName);
    }

    public static PushClientInfo getClientInfo(Context context) {
        String packageName = getPushPackageName(context);
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        return new PushClientInfo(packageName, !isPackageAvailable(context, packageName));
    }

    /** 0 when the push service can take the client's request, 1 when it is missing or disabled. */
    public static int getStatus(Context context, String clientId) {
        return isPackageAvailable(context, getPushPackageName(context)) ? 0 : 1;
    }
}
