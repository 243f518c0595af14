/*
 * Resolves resource IDs by name within the app's own package. The Resources object and the package
 * name are cached in static fields on first use, so later lookups reuse the first context's
 * values. The public methods differ only in the resource type string they pass to getIdentifier;
 * getString2 also loads the string itself.
 */
package com.huawei.updatesdk.util;

import android.content.Context;
import android.content.res.Resources;

import apkmanager.stringen.v1.XorStringDecoder;
import com.huawei.updatesdk.util.log.LogUtil;

/**
 * 资源工具类，按名称获取工程中的资源
 *
 */
public final class ResourceUtil {

    private static Resources resources;

    private static String packageName;

    /**
     * 按名称获取工程中的资源
     * 
     * @param context 上下文
     * @param name 资源名称
     * @return 资源ID
     */
    public static int getResourceId(Context context, String name) {
        return getIdentifier(context, name, XorStringDecoder._se_v1("").intern());
    }

    /**
     * Resources.getIdentifier returns 0 when no resource matches the name and type, so callers
     * receive 0 rather than an exception.
     */
    private static int getIdentifier(Context context, String name, String type) {
        // Cached once, so a later call with a different context still uses the first context's
        // resources.
        if (resources == null) {
            resources = context.getResources();
        }
        return resources.getIdentifier(name, type, getPackageName(context));
    }

    private static String getPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    /**
     * 按名称获取工程中的资源
     * 
     * @param context 上下文
     * @param name 资源名称
     * @return 资源ID
     */
    public static int findResourceId(Context context, String name) {
        return getIdentifier(context, name, XorStringDecoder._se_v1("").intern());
    }


    /**
     * 按名称获取用于格式化文本的资源
     * 
     * @param context 上下文
     * @param name 资源名称
     * @return 资源ID
     */
    public static int getFormatResourceId(Context context, String name) {
        return getIdentifier(context, name, XorStringDecoder._se_v1("").intern());
    }

    /**
     * 字符串功能实现，进行国际化字符串转换
     * 
     * @param context 上下文
     * @param name 需要转换的字符串
     * @return 转换后的字符串，找不到资源时返回空字符串
     */
    public static String getString2(Context context, String name) {
        try {
            // An unknown name yields ID 0, which makes getString throw NotFoundException. That
            // exception is logged with the name and turned into an empty string.
            return context.getResources().getString(getIdentifier(context, name, XorStringDecoder._se_v1("").intern()));
        } catch (Resources.NotFoundException e) {
            LogUtil.logError(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + name);
            return "";
        }
    }

}
