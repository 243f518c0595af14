/*
 * Wraps android.util.Base64 so that malformed input or any other exception is logged under TAG
 * instead of thrown. On failure decode returns an empty array and encode an empty string, so a
 * caller cannot tell a failure from empty input.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

public class Base64Utils {
    public static final String TAG;

    static {
        TAG = "";
    }

    public static byte[] decode(String input, int flags) {
        try {
            return Base64.decode(input, flags);
        } catch (Exception e) {
            Log.e(TAG, e.getClass().getSimpleName() + XorStringDecoder.decode("").intern() + e.getMessage());
            return new byte[0];
        }
    }

    public static String encode(byte[] bytes, int flags) {
        try {
            return Base64.encodeToString(bytes, flags);
        } catch (Exception e) {
            Log.e(TAG, e.getClass().getSimpleName() + XorStringDecoder.decode("").intern() + e.getMessage());
            return "";
        }
    }
}
