/*
 * Static helpers that ask the Android system about storage paths, network type, locale, this app's
 * version, broadcast receivers, device brand and ROM, running processes, installed packages and
 * screen state. They keep no state: each call reads from the Context or from Build at that moment.
 * The package lookups that can throw catch the failure and return null or false.
 */
package com.meizu.cloud.pushsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class MzSystemUtils {

    public static String getDocumentsPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // Falls back to the app's internal files directory when the external Documents directory
        // is unavailable and getExternalFilesDir returns null.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static String getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Gives the active network's type name, such as WIFI or MOBILE, or null when no network is
        // connected.
        return info == null || !info.isConnected() ? null : info.getTypeName();
    }

    public static String getCurrentLanguage() {
        // Locale.toString gives forms such as zh_CN or en_US.
        return Locale.getDefault().toString();
    }

    /**
     * Shared by both version getters. A lookup failure becomes null, so those getters return null
     * instead of throwing.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static Integer getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is boxed into an Integer here; null means the package info could not be
        // read.
        return info == null ? null : info.versionCode;
    }

    /** Name of the first receiver of the package that takes the action, or null. */
    public static String findReceiver(Context context, String action, String packageName) {
        List<ResolveInfo> list = context.getPackageManager()
                .queryBroadcastReceivers(new Intent(action).setPackage(packageName), 0);
        // When several receivers match, only the first is used; no match gives null.
        return list == null || list.isEmpty() ? null : list.get(0).activityInfo.name;
    }

    public static boolean isBrandMeizu(Context context) {
        // Case-insensitive match on the Build brand. The context is not read, which is why
        // isMeizuAndFlyme can pass null.
        return "meizu".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isMeizuAndFlyme() {
        // Also requires the display build string to contain flyme. It is lower-cased with
        // Locale.ROOT so the device language cannot change the result.
        return isBrandMeizu(null) && Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme");
    }

    public static boolean isOverseas() {
        // Compares the default locale's country with CN. For example, en_US gives true and zh_CN
        // gives false.
        return !Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
    }

    public static boolean isInternational() {
        return isOverseas();
    }

    /** The package that delivers push intents to this app: the app itself. */
    public static String getMzPushServicePackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isRunningProcess(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // Process names must match exactly, so a secondary process named with a colon suffix is
        // not counted. A null service, list or package name gives false.
        if (processes != null && packageName != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (packageName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void sendMessageFromBroadcast(Context context, Intent intent, String action, String packageName) {
        // Changes the caller's intent: its action and target package are overwritten before the
        // broadcast.
        intent.setAction(action);
        intent.setPackage(packageName);
        context.sendBroadcast(intent);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Any lookup failure, typically NameNotFoundException, is reported as not installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInteractive(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing power service is treated as interactive, so callers take the screen-on path by
        // default.
        return manager == null || manager.isInteractive();
    }
}
