/*
 * Both key and IV come once from the SHA-256 of the package name, so the same app always derives
 * the same pair and can read back what it encrypted in an earlier run.
 */
package com.getui.gtc.base.crypt;

import com.getui.gtc.base.GtcProvider;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/** Encrypts local data with an AES key made from a hash of the package name. */
public final class SecureCryptTools {
    private static final String AES = "AES/CBC/PKCS5Padding";
    private static volatile SecureCryptTools instance;
    private final SecretKey key;
    private final IvParameterSpec iv;

    private SecureCryptTools() throws GeneralSecurityException {
        // GtcProvider must already hold a context; the 32-byte hash splits into a 16-byte AES-128
        // key (bytes 0 to 15) and a 16-byte IV (bytes 16 to 31).
        byte[] hash = CryptTools.digest("SHA-256", GtcProvider.context().getPackageName().getBytes());
        key = CryptTools.wrapperKey(AES, Arrays.copyOf(hash, 16));
        iv = new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32));
    }

    public static SecureCryptTools getInstance() throws GeneralSecurityException {
        // Double-checked locking on the volatile field; a throwing constructor leaves it null, so
        // the next call tries again.
        if (instance == null) {
            synchronized (SecureCryptTools.class) {
                if (instance == null) {
                    instance = new SecureCryptTools();
                }
            }
        }
        return instance;
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        return CryptTools.encrypt(AES, key, iv, data);
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        return CryptTools.decrypt(AES, key, iv, data);
    }
}
