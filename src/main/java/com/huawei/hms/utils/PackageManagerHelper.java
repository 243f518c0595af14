/*
 * Looks up the version codes of installed packages through the context's PackageManager, fetched
 * once in the constructor.
 */
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageManagerHelper {
    private final PackageManager packageManager;

    public PackageManagerHelper(Context context) {
        packageManager = context.getPackageManager();
    }

    // Installed version code of the package, 0 when it is not installed
    public int getPackageVersionCode(String packageName) {
        try {
            // The long version code is cast to int, which keeps only its low 32 bits; a
            // RuntimeException from the lookup is also mapped to 0.
            return (int) packageManager.getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }
}
