/*
 * Wraps an Android Bundle so commands can write and read their fields through typed put and get
 * calls that go straight to that Bundle. Nothing is copied, so a value put here is visible to
 * anyone else holding the same Bundle. PushCommand builds one over the Bundle it fills or reads.
 */
package com.vivo.push;

import android.os.Bundle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** The field container a command writes into and reads from: a view over a Bundle. */
public final class PacketStream {
    /**
     * Never null: the constructor replaces a null argument with a new, empty Bundle.
     */
    private final Bundle bundle;

    public PacketStream(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void put(String key, String value) {
        bundle.putString(key, value);
    }

    public void put(String key, int value) {
        bundle.putInt(key, value);
    }

    public void put(String key, long value) {
        bundle.putLong(key, value);
    }

    public void put(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    public void put(String key, byte[] value) {
        bundle.putByteArray(key, value);
    }

    public void put(String key, ArrayList<String> value) {
        bundle.putStringArrayList(key, value);
    }

    /**
     * A HashMap is stored as a Serializable, so it is read back through getObject and a cast, not
     * through a typed getter.
     */
    public void put(String key, HashMap<String, String> value) {
        bundle.putSerializable(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    /**
     * Returns def when the key is absent or holds another type, as Bundle.getInt does.
     */
    public int getInt(String key, int def) {
        return bundle.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return bundle.getLong(key, def);
    }

    /**
     * Returns false when the key is absent.
     */
    public boolean getBoolean(String key) {
        return bundle.getBoolean(key);
    }

    public byte[] getBytes(String key) {
        return bundle.getByteArray(key);
    }

    public ArrayList<String> getStringList(String key) {
        return bundle.getStringArrayList(key);
    }

    public ArrayList<String> getStringArrayList(String key) {
        return getStringList(key);
    }

    /**
     * Untyped access; the caller casts, for example to the HashMap stored under the same key.
     */
    public Object getObject(String key) {
        return bundle.get(key);
    }
}
