/*
 * Derives a 256-bit AES key with PBKDF2-HMAC-SHA256 from a salt and a password assembled from
 * three byte arrays.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesKeyBuilder {
    // The last three parts are XOR-ed into the password, the first part is the salt.
    public static SecretKey buildKey(byte[] salt, byte[] p1, byte[] p2, byte[] p3)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Only the overlap of the three parts is mixed: with lengths 16, 20 and 18 the password
        // comes from 16 bytes and the extra bytes are ignored.
        byte[] mixed = new byte[Math.min(p1.length, Math.min(p2.length, p3.length))];
        for (int i = 0; i < mixed.length; i++) {
            mixed[i] = (byte) (p1[i] ^ p2[i] ^ p3[i]);
        }
        // The mixed bytes enter PBKDF2 as the text HexEncoder.encode makes of them, with 10000
        // iterations.
        PBEKeySpec spec = new PBEKeySpec(HexEncoder.encode(mixed).toCharArray(), salt, 10000, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}
