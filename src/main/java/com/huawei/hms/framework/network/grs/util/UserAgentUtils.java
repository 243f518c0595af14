/*
 * Builds a user-agent string from a fixed platform name. When a context is available, it adds the
 * package name, app version, Android release, device model and an snType label. getUserAgent only
 * delegates to buildUserAgent.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

public class UserAgentUtils {
    public static String getPlatformName() {
        return XorStringDecoder.decode("").intern();
    }

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        // Stays empty when the package lookup throws; a package that declares no versionName
        // yields null instead.
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo pinfo = packageManager.getPackageInfo(context.getPackageName(), 16384);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(XorStringDecoder.decode("").intern(), "", e);
        }
        return versionName;
    }

    public static String buildUserAgent(Context context, String appname, String snType) {
        // Without a context only the app name and platform name are formatted, and every package
        // and device field is skipped.
        if (context == null) {
            return String.format(Locale.ROOT, appname + XorStringDecoder.decode("").intern(),
                getPlatformName());
        }
        String packageName = context.getPackageName();
        String appVer = getAppVersion(context);
        String sdkVersion = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        // appname becomes part of the format pattern itself, so a % in it is read as a format
        // specifier. An empty or null snType is replaced by a fixed default.
        return String.format(Locale.ROOT,
            XorStringDecoder.decode("").intern() + appname + XorStringDecoder.decode("").intern(), packageName,
            appVer, sdkVersion, model, getPlatformName(),
            TextUtils.isEmpty(snType) ? XorStringDecoder.decode("").intern() : snType);
    }

    public static String getUserAgent(Context context, String appName, String snType) {
        return buildUserAgent(context, appName, snType);
    }
}
