/*
 * A process-wide list of DycCallbacks; DycManager.putConfig walks it on every accepted config put.
 */
package com.getui.gtc.dyc;

import com.getui.gtc.dyc.config.DycCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The registered config callbacks. */
public final class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();
    /**
     * Copy-on-write, so putConfig's loop can run while callbacks register or unregister;
     * package-private so that loop can read it.
     */
    final List<DycCallback> callbacks = new CopyOnWriteArrayList<>();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void register(DycCallback callback) {
        // A null callback, or one already equal to a registered one, is ignored.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(DycCallback callback) {
        callbacks.remove(callback);
    }
}
