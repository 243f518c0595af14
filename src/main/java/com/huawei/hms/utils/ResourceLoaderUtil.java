/*
 * Looks up resource ids and strings by name in the package of a static context that must be set
 * first. Until setContext is called, every id is 0 and getString returns an empty string.
 */
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    private static int getId(String name, String type) {
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(String name) {
        return getId(name, "string");
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getIdId(String name) {
        return getId(name, "id");
    }

    /**
     * A name with no matching resource also yields id 0, and so an empty string rather than an
     * exception.
     */
    public static String getString(String name) {
        int id = getStringId(name);
        return id == 0 ? "" : context.getString(id);
    }
}
