/*
 * Holds one process-wide list of tag strings, reached through getInstance, which returns the
 * instance created when InstanceHolder is first loaded. Callers read the list only through hasTags
 * and getTags, and getTags returns a copy, so changes to the returned list leave the cached tags
 * as they were.
 */
package com.vivo.push.cache;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.ArrayList;

public final class TagCache {
    private static String[] values = {XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern()};
    private ArrayList<String> tags;

    public static final class InstanceHolder {
        private static TagCache instance = new TagCache((byte) 0);

        public static TagCache getInstance() {
            return instance;
        }
    }

    public TagCache(byte b) {
        this();
    }

    private TagCache() {
        this.tags = null;
        this.tags = new ArrayList<>();
    }

    public static TagCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public final boolean hasTags() {
        ArrayList<String> a = this.tags;

        return a != null && a.size() != 0;
    }

    public final ArrayList<String> getTags() {
        return new ArrayList<>(this.tags);
    }
}
