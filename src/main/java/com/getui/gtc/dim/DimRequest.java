/*
 * An immutable request built through its Builder: a key naming the device value, and whether
 * DimManager.get may still return a cached value after its cache time has passed.
 */
package com.getui.gtc.dim;

/** A request for a device value by key. */
public final class DimRequest {
    public final String key;
    public final boolean useExpiredCacheForReserve;

    private DimRequest(Builder builder) {
        key = builder.key;
        useExpiredCacheForReserve = builder.useExpiredCacheForReserve;
    }

    public static final class Builder {
        private String key;
        private boolean useExpiredCacheForReserve;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        /**
         * Defaults to false, so an expired cache entry gives null unless this is set.
         */
        public Builder useExpiredCacheForReserve(boolean use) {
            this.useExpiredCacheForReserve = use;
            return this;
        }

        /**
         * Nothing is checked, so a null key passes straight into the request.
         */
        public DimRequest build() {
            return new DimRequest(this);
        }
    }
}
