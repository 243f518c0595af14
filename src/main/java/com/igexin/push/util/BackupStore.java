/*
 * Copies the session id, client id and access token from PushConfig into the private push_backup
 * preferences file, and reads them back. sync writes both groups.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.push.core.PushConfig;

/** A copy of the session, client id and access token outside the push database, to restore them from. */
public final class BackupStore {
    private BackupStore() {
    }

    private static SharedPreferences prefs() {
        return PushConfig.context.getSharedPreferences("push_backup", Context.MODE_PRIVATE);
    }

    public static long readSessionId() {
        // Returns 0 when no session was saved. The two string readers return null instead.
        return prefs().getLong("session", 0L);
    }

    public static String readClientId() {
        return prefs().getString("cid", null);
    }

    public static String readAccessToken() {
        return prefs().getString("token", null);
    }

    public static void saveSession() {
        // apply updates the values in memory at once and writes them to disk later, in the
        // background.
        prefs().edit().putLong("session", PushConfig.sessionId).putString("cid", PushConfig.clientId).apply();
    }

    public static void saveAccessToken() {
        prefs().edit().putString("token", PushConfig.accessToken).apply();
    }

    public static void sync() {
        saveSession();
        saveAccessToken();
    }
}
