/*
 * Collects the package name and, when it can be read, the long version code into a map, wraps the
 * map in a MapCommand and hands it to PushManager to send. Each getInstance call makes a new
 * reporter bound to the context it is given.
 */
package com.vivo.push.util;

import android.content.Context;
import com.vivo.push.PushManager;
import com.vivo.push.command.MapCommand;
import java.util.HashMap;

/** Reports this app's package and version to the push service. */
public final class PackageReporter {
    private final Context context;

    private PackageReporter(Context context) {
        this.context = context;
    }

    public static PackageReporter getInstance(Context context) {
        return new PackageReporter(context);
    }

    public void report() {
        HashMap<String, String> params = new HashMap<>();
        params.put("package", context.getPackageName());
        try {
            // getLongVersionCode needs API 28 or later. Any failure while reading the package info
            // is only logged, so the report still goes out with just the "package" entry.
            params.put("version", String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).getLongVersionCode()));
        } catch (Exception e) {
            LogUtil.w("PackageReporter", "no package info");
        }
        MapCommand command = new MapCommand();
        command.setParams(params);
        PushManager.getInstance().sendCommand(command);
    }
}
