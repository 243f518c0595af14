/*
 * Network status codes for the upgrade flow, and installing a downloaded APK through the system
 * package installer.
 */
package com.tencent.bugly.beta.global;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.bugly.proguard.FileUtil;

import java.io.File;

public class NetUtil {
    // 0 no network, 1 wifi, 2 other
    public static int getNetStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected network that is not Wi-Fi, such as mobile or ethernet, maps to 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean installApk(Context context, File file, String md5) {
        if (context == null || file == null || !file.exists()) {
            return false;
        }
        // The check is skipped when no MD5 is given. Otherwise the file's hex digest must match,
        // ignoring case, and a null digest fails the match.
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(FileUtil.digest(file, "MD5"))) {
            return false;
        }
        // The FileProvider authority is the package name itself, so the manifest provider must
        // declare exactly that authority. NEW_TASK lets a context that is not an Activity start
        // the installer, and the read grant lets the installer open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName(), file),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // True means the installer was launched, not that the installation succeeded.
        context.startActivity(intent);
        return true;
    }
}
