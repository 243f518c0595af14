/*
 * Reads an app id from a package's manifest meta-data, and returns the signing public key held by
 * SignUtil.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import java.security.PublicKey;

/** Package facts the push client reports: the app id from the manifest's meta-data, and the signing key. */
public final class PackageUtil {
    public static final String META_APP_ID = "app_id";

    private PackageUtil() {
    }

    /**
     * Returns the "app_id" meta-data value as text, so a numeric value 123 comes back as "123".
     * Returns null when the package is unknown, has no meta-data or lacks the key.
     */
    public static String getAppId(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(META_APP_ID);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The context is not used; the key comes from the shared provider in SignUtil.
     */
    public static PublicKey getSignKey(Context context) {
        return SignUtil.getPublicKey();
    }
}
