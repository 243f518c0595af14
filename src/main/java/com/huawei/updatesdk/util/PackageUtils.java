package com.huawei.updatesdk.util;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

public class PackageUtils {
    // package of the app whose content provider serves the uri, null when none does
    public static String getPackageName(Context context, String uri) {
        String authority = Uri.parse(uri).getAuthority();
        ProviderInfo info = authority == null ? null : context.getPackageManager().resolveContentProvider(authority, 0);
        return info == null ? null : info.packageName;
    }
}
