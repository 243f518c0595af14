/*
 * Base64 encoding and decoding that pass Android's NO_WRAP flag to Base64Utils in both directions.
 */
package unnamed;

import android.util.Base64;

public class Base64Decoder {
    public static byte[] decode(String s) {
        return Base64Utils.decode(s, Base64.NO_WRAP);
    }

    public static String encode(byte[] bytes) {
        return Base64Utils.encode(bytes, Base64.NO_WRAP);
    }
}
