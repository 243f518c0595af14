package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.TreeMap;

/** String values the client keeps for the push service. */
public final class ValueStore {
    private final SharedPreferences prefs;

    private ValueStore(Context context) {
        prefs = context.getSharedPreferences("vivo_push_values", Context.MODE_PRIVATE);
    }

    public static ValueStore getInstance(Context context) {
        return new ValueStore(context.getApplicationContext());
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    /** All values, in key order, as one text. */
    public String get() {
        return new TreeMap<>(prefs.getAll()).toString();
    }
}
