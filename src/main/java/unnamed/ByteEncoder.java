/*
 * Turns bytes into HexEncoder's text, upper-cased with a fixed English locale when asked.
 */
package unnamed;

import java.util.Locale;

public class ByteEncoder {
    public static String encode(byte[] bytes, boolean upperCase) {
        String hex = HexEncoder.encode(bytes);
        return upperCase ? hex.toUpperCase(Locale.ENGLISH) : hex;
    }
}
