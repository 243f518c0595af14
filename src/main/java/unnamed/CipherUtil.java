/*
 * Encrypts data with an AES key and IV that PBKDF2 derives from a password and a UTF-8 salt.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
    // Key and IV come from PBKDF2 over the password and salt; HMAC-SHA256 only from API 26 on.
    public static byte[] encrypt(String password, String salt, String transformation, byte[] data, boolean sha256) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(sha256 ? "PBKDF2WithHmacSHA256" : "PBKDF2WithHmacSHA1");
            // 384 bits give 48 bytes: the first 32 become the AES-256 key and the next 16 the IV,
            // so the same password and salt always yield the same IV.
            byte[] material = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes("UTF-8"), 10000, 384)).getEncoded();
            // The transformation must accept a 16-byte IV, such as AES/CBC/PKCS5Padding; a mode
            // that rejects it fails init and falls into the empty result.
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(material, 32), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(material, 32, 48)));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            Logger.error("CipherUtil", e.getMessage());
            // Callers recognise failure by the zero-length result.
            return new byte[0];
        }
    }
}
