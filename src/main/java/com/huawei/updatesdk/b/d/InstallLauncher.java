/*
 * Starts installing a downloaded package by handing its path to PackageInstallerActivity, and
 * reports each stage through EventDispatcher. install first reports status 3 with code 1, then
 * requires the path to be an existing, non-empty regular file; otherwise it reports status 4 with
 * -10003 and stops. When the file is usable it starts the installer activity with the path and the
 * extra value, and reports status 4 with -10002 if no activity can handle the intent.
 */
package com.huawei.updatesdk.b.d;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.intent.SafeIntent;
import com.huawei.updatesdk.listener.EventDispatcher;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;
import com.huawei.updatesdk.util.log.LogUtil;

import java.io.File;

public class InstallLauncher {

    /**
     * Packs the status and return code as two int extras of one Bundle and passes them, wrapped in
     * a SafeIntent, to EventDispatcher's notifyFailed; this same call is used for every status,
     * including the starting status 3.
     */
    public static void notifyStatus(int status, int rtnCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(XorStringDecoder._se_v1("").intern(), status);
        bundle.putInt(XorStringDecoder._se_v1("").intern(), rtnCode);
        intent.putExtras(bundle);
        EventDispatcher.getInstance().notifyFailed(SafeIntent.wrap(intent));
    }

    public static void install(Context context, String apkPath, String extraValue) {
        notifyStatus(3, 1);
        File file = new File(apkPath);
        boolean exists = file.exists();
        String tag = XorStringDecoder._se_v1("").intern();
        if (!exists || !file.isFile() || file.length() <= 0) {
            LogUtil.logError(tag, XorStringDecoder._se_v1("").intern() + apkPath);
            notifyStatus(4, -10003);
            return;
        }
        Intent intent = new Intent(context, PackageInstallerActivity.class);
        intent.putExtra(XorStringDecoder._se_v1("").intern(), apkPath);
        intent.putExtra(XorStringDecoder._se_v1("").intern(), extraValue);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity, such as the application context; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        // Only ActivityNotFoundException is caught here; any other exception from startActivity
        // reaches the caller.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            notifyStatus(4, -10002);
            LogUtil.logError(tag, XorStringDecoder._se_v1("").intern() + ex);
        }
    }
}
