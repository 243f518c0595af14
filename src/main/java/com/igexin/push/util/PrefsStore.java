/*
 * Reads and writes single values in the app's private push_prefs preferences file. Each call opens
 * the file through the context it is given.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The push client's preferences file. */
public final class PrefsStore {
    private static final String NAME = "push_prefs";

    private PrefsStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only checks the context for null; it does not check the file.
     */
    public static boolean isAvailable(Context context) {
        return context != null;
    }

    public static Object getValue(Context context, String key, String fallback) {
        return prefs(context).getString(key, fallback);
    }

    public static Object getInt(Context context, String key, int fallback) {
        return prefs(context).getInt(key, fallback);
    }

    /**
     * An Integer is stored as an int, and anything else as its String.valueOf text, so null
     * becomes the string "null". Read ints back with getInt and the rest with getValue.
     */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
