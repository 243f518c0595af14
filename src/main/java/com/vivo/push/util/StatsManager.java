/*
 * One shared instance that stores integers under keys in the private "vivo_push_stats" preferences
 * of PushManager's context.
 */
package com.vivo.push.util;

import android.content.Context;
import com.vivo.push.PushManager;

/** Numbers the push service asks the client to keep. */
public final class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    /**
     * apply updates the in-memory value at once and writes to disk later.
     */
    public void putInt(String key, int value) {
        PushManager.getInstance().getContext().getSharedPreferences("vivo_push_stats", Context.MODE_PRIVATE)
                .edit().putInt(key, value).apply();
    }
}
