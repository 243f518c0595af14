/*
 * Reads and writes the client's push settings in a private shared-preferences file. Each
 * getInstance call makes a new wrapper over the same file, so instances share state only through
 * the stored values.
 */
package com.vivo.push.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** The client's push settings, kept in shared preferences. */
public final class ClientConfigManagerImpl {
    public static final String PREFS = "vivo_push_config";
    private final SharedPreferences prefs;

    private ClientConfigManagerImpl(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ClientConfigManagerImpl getInstance(Context context) {
        return new ClientConfigManagerImpl(context.getApplicationContext());
    }

    public boolean isEnablePush() {
        // Defaults to true until a value is stored; clearPush removes the key, which brings this
        // back to true.
        return prefs.getBoolean("enable_push", true);
    }

    public boolean isSignCheck() {
        return prefs.getBoolean("sign_check", true);
    }

    public String getPushPackage() {
        // Null when no service package has been stored.
        return prefs.getString("push_package", null);
    }

    public boolean isDebug() {
        return prefs.getBoolean("debug", false);
    }

    /** Stores the debug switch sent by the service (1 on) and returns it. */
    public boolean isDebug(int value) {
        // apply updates the in-memory values at once and the disk later, so the isDebug read below
        // already sees the new value.
        prefs.edit().putBoolean("debug", value == 1).apply();
        return isDebug();
    }

    public void clearPush() {
        prefs.edit().remove("enable_push").apply();
    }
}
