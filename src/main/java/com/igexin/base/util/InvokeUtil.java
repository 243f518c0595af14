package com.igexin.base.util;

import android.content.Context;

public final class InvokeUtil {
    private InvokeUtil() {
    }

    /** The application context, found through ActivityThread when nothing handed one in. */
    public static Context findAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
