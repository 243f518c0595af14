package com.igexin.push.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.base.util.crypto.Rc4Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {
    @Test
    public void rc4DecryptsWhatItEncrypted() {
        byte[] key = "secret-key".getBytes();
        byte[] plain = "push payload".getBytes();
        byte[] sealed = Rc4Cipher.crypt(plain, key);
        assertFalse(Arrays.equals(plain, sealed));
        assertArrayEquals(plain, Rc4Cipher.crypt(sealed, key));
    }

    @Test
    public void cryptoHelperOpensWhatItSealedWithTheSameSeed() {
        assertTrue(CryptoHelper.isInitialized());
        byte[] plain = "login body".getBytes();
        byte[] seed = "1700000000".getBytes();
        byte[] sealed = CryptoHelper.encryptWithKey(plain, seed);
        assertFalse(Arrays.equals(plain, sealed));
        assertArrayEquals(plain, CryptoHelper.decryptWithKey(sealed, seed));
        assertArrayEquals(plain, CryptoHelper.unseal(CryptoHelper.encryptRaw(plain, seed), seed));
    }
}
