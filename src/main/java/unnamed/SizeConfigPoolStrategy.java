/*
 * Pools bitmaps for reuse, keyed by byte size and config. put stores a bitmap under a recycled Key
 * and raises a per-config sorted count of pooled bitmaps of each size; get and removeLast take a
 * bitmap out and lower that count through decrementCount. The counts must stay in step with the
 * stored bitmaps, because findBucket consults them to choose a bucket and a missing count makes
 * decrementCount throw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class SizeConfigPoolStrategy implements PoolStrategy {
    public static final Bitmap.Config[] DEFAULT_CONFIGS;

    public static final Bitmap.Config[] ALL_CONFIGS;

    public static final Bitmap.Config[] RGB_565_CONFIGS;

    public static final Bitmap.Config[] ARGB_4444_CONFIGS;

    public static final Bitmap.Config[] ALPHA_8_CONFIGS;

    public final KeyPool strategy = new KeyPool();

    public final KeyedLinkedMap<Key, Bitmap> bitmaps = new KeyedLinkedMap<>();

    /**
     * Per config, byte size mapped to the number of pooled bitmaps of that size; TreeMaps let
     * findBucket ask for the next size up.
     */
    public final Map<Bitmap.Config, NavigableMap<Integer, Integer>> sizesByConfig = new HashMap<>();

    static {
        // ARGB_8888 requests may also be served from sizes recorded under a null config, and on
        // API 26 and later from RGBA_F16 ones; RGBA_F16 requests share this same array through
        // ALL_CONFIGS.
        Bitmap.Config[] defaultConfigs = new Bitmap.Config[] { Bitmap.Config.ARGB_8888, null };
        if (Build.VERSION.SDK_INT >= 26) {
            defaultConfigs = Arrays.copyOf(defaultConfigs, defaultConfigs.length + 1);
            defaultConfigs[defaultConfigs.length - 1] = Bitmap.Config.RGBA_F16;
        }

        DEFAULT_CONFIGS = defaultConfigs;
        ALL_CONFIGS = defaultConfigs;
        RGB_565_CONFIGS = new Bitmap.Config[] { Bitmap.Config.RGB_565 };
        ARGB_4444_CONFIGS = new Bitmap.Config[] { Bitmap.Config.ARGB_4444 };
        ALPHA_8_CONFIGS = new Bitmap.Config[] { Bitmap.Config.ALPHA_8 };
    }

    @Override
    public Bitmap removeLast() {
        Bitmap removed = bitmaps.removeLast();
        if (removed != null) {
            // The count is keyed by the bitmap's actual byte size, the same size put recorded for
            // it.
            int removedSize = Bitmaps.byteSizeOf(removed);
            decrementCount(removedSize, removed);
        }
        return removed;
    }

    @Override
    public String getKey(int width, int height, Bitmap.Config config) {
        return buildKey(Bitmaps.sizeOf(width, height, config), config);
    }

    @Override
    public void put(Bitmap bitmap) {
        int size = Bitmaps.byteSizeOf(bitmap);
        // Example: two 4000-byte ARGB_8888 bitmaps put in turn leave that config's size map at
        // {4000=2}.
        Key key = strategy.get(size, bitmap.getConfig());
        bitmaps.put(key, bitmap);
        NavigableMap<Integer, Integer> sizes = getSizeMap(bitmap.getConfig());
        Integer current = sizes.get(key.size);
        sizes.put(key.size, current == null ? 1 : current + 1);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        int size = Bitmaps.sizeOf(width, height, config);
        // The bucket may be larger than the request or of another allowed config; on a hit its
        // count drops and the bitmap is reconfigured to the requested width, height and config.
        Key key = findBucket(size, config);
        Bitmap result = bitmaps.get(key);
        if (result != null) {
            decrementCount(key.size, result);
            result.reconfigure(width, height, config);
        }
        return result;
    }

    @Override
    public int getSize(Bitmap bitmap) {
        return Bitmaps.byteSizeOf(bitmap);
    }

    @Override
    public String bitmapKey(Bitmap bitmap) {
        int size = Bitmaps.byteSizeOf(bitmap);
        return buildKey(size, bitmap.getConfig());
    }

    public final void decrementCount(Integer size, Bitmap removed) {
        NavigableMap<Integer, Integer> sizes = getSizeMap(removed.getConfig());
        Integer current = sizes.get(size);
        // A missing count throws, with a message naming the size, the bitmap's key and the whole
        // pool.
        if (current == null) {
            throw new NullPointerException(XorStringDecoder._se_v1("").intern() + size + XorStringDecoder._se_v1("").intern() + bitmapKey(removed) + XorStringDecoder._se_v1("").intern() + this);
        } else if (current == 1) {
            sizes.remove(size);
        } else {
            sizes.put(size, current - 1);
        }
    }

    // Picks the smallest pooled size, at most eight times the request, among the compatible configs.
    public final Key findBucket(int size, Bitmap.Config config) {
        // Configs are tried in allowedConfigsFor order and the first with a fitting size wins,
        // even if a later config has a smaller one. Example: a 1000-byte ARGB_8888 request with
        // pooled sizes {4000, 9000} takes 4000, since 4000 <= 8000; with only 9000 that config is
        // passed over.
        Key key = strategy.get(size, config);
        Bitmap.Config[] configs = allowedConfigsFor(config);
        int length = configs.length;
        int index = 0;
        while (index < length) {
            Bitmap.Config possibleConfig = configs[index];
            Integer possibleSize = getSizeMap(possibleConfig).ceilingKey(size);
            if (possibleSize != null && possibleSize <= size * 8) {
                // A new key is taken only when the bucket differs from the request, and the first
                // key goes back to the pool; if no config fits, the exact-request key is returned.
                if (possibleSize != size || (possibleConfig == null ? config != null : !possibleConfig.equals(config))) {
                    strategy.release(key);
                    key = strategy.get(possibleSize, possibleConfig);
                }
                break;
            } else {
                ++index;
            }
        }
        return key;
    }

    public static Bitmap.Config[] allowedConfigsFor(Bitmap.Config config) {
        // RGBA_F16 is checked before the switch and only on API 26 and later, where the constant
        // exists; configs outside the listed cases match only themselves.
        if (Build.VERSION.SDK_INT >= 26 && Bitmap.Config.RGBA_F16.equals(config)) {
            return ALL_CONFIGS;
        } else {
            switch(config) {
                case ARGB_8888:
                    return DEFAULT_CONFIGS;
                case RGB_565:
                    return RGB_565_CONFIGS;
                case ARGB_4444:
                    return ARGB_4444_CONFIGS;
                case ALPHA_8:
                    return ALPHA_8_CONFIGS;
                default:
                    return new Bitmap.Config[]{config};
            }
        }
    }

    public final NavigableMap<Integer, Integer> getSizeMap(Bitmap.Config key) {
        NavigableMap<Integer, Integer> sizes = this.sizesByConfig.get(key);
        // Maps are created on first use, lookups included, so reading an unseen config leaves an
        // empty map behind.
        if (sizes == null) {
            sizes = new TreeMap<>();
            this.sizesByConfig.put(key, sizes);
        }

        return sizes;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(XorStringDecoder._se_v1("").intern());
        builder.append(bitmaps);
        builder.append(XorStringDecoder._se_v1("").intern());
        for (Map.Entry<Bitmap.Config, NavigableMap<Integer, Integer>> entry : sizesByConfig.entrySet()) {
            builder.append(entry.getKey());
            builder.append('[');
            builder.append(entry.getValue());
            builder.append(XorStringDecoder._se_v1("").intern());
        }
        // The two characters trailing the last entry are trimmed before the closing text is
        // appended.
        if (!sizesByConfig.isEmpty()) {
            builder.replace(builder.length() - 2, builder.length(), "");
        }
        return builder.append(XorStringDecoder._se_v1("").intern()).toString();
    }

    /**
     * Recycles Key objects: get takes one from the base pool and sets both fields before returning
     * it.
     */
    public static class KeyPool extends KeyPoolBase<Key> {
        public Key get(int size, Bitmap.Config config) {
            Key result = this.acquire();
            result.init(size, config);
            return result;
        }

        @Override
        public Key create() {
            return new Key(this);
        }
    }

    /**
     * Equality and hashing cover size and config only, so a fresh key with the same pair finds an
     * entry stored under another Key object.
     */
    public static final class Key implements Recyclable {
        public final KeyPool pool;
        public int size;
        public Bitmap.Config config;

        public Key(KeyPool pool) {
            this.pool = pool;
        }

        public void init(int size, Bitmap.Config config) {
            this.size = size;
            this.config = config;
        }

        @Override
        public void offer() {
            this.pool.release(this);
        }

        @Override
        public String toString() {
            return SizeConfigPoolStrategy.buildKey(this.size, this.config);
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key other = (Key) o;
                boolean sameSize = this.size == other.size;
                if (sameSize && Bitmaps.equal(this.config, other.config)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public int hashCode() {
            int result = this.size;
            result = 31 * result + (this.config != null ? this.config.hashCode() : 0);
            return result;
        }
    }

    public static String buildKey(int size, Bitmap.Config config) {
        return XorStringDecoder._se_v1("").intern() + size + XorStringDecoder._se_v1("").intern() + config + XorStringDecoder._se_v1("").intern();
    }
}
