/*
 * Checks the crypto helpers as round trips: Rc4Cipher.crypt with one key undoes itself.
 * CryptoHelper's seeded encrypt and decrypt restore the plaintext, and so do encryptRaw and
 * unseal. A third test points DebugLog at a temp file and checks that CryptoHelper.init writes
 * something but never the bytes of SecurityUtils.k(). A last test checks the model blacklist
 * match.
 */
package com.igexin.push.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.base.api.Logger;
import com.igexin.base.util.crypto.Rc4Cipher;
import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.SecurityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {
    @Test
    public void rc4DecryptsWhatItEncrypted() {
        byte[] key = "secret-key".getBytes();
        byte[] plain = "push payload".getBytes();
        byte[] sealed = Rc4Cipher.crypt(plain, key);
        // RC4 XORs a keystream derived from the key, so a second crypt with the same key restores
        // the input; the inequality check rules out crypt returning its input unchanged.
        assertFalse(Arrays.equals(plain, sealed));
        assertArrayEquals(plain, Rc4Cipher.crypt(sealed, key));
    }

    @Test
    public void cryptoHelperOpensWhatItSealedWithTheSameSeed() {
        assertTrue(CryptoHelper.isInitialized());
        byte[] plain = "login body".getBytes();
        // The same seed bytes must be passed to both directions; each pairing below is checked
        // with that one seed.
        byte[] seed = "1700000000".getBytes();
        byte[] sealed = CryptoHelper.encryptWithKey(plain, seed);
        assertFalse(Arrays.equals(plain, sealed));
        assertArrayEquals(plain, CryptoHelper.decryptWithKey(sealed, seed));
        assertArrayEquals(plain, CryptoHelper.unseal(CryptoHelper.encryptRaw(plain, seed), seed));
    }

    @Test
    public void initKeepsTheSecretOutOfTheDebugLog() throws Exception {
        File log = File.createTempFile("debug", ".log");
        // The private statics are saved through reflection and restored with DebugLog.enabled in
        // finally, so later tests log as before even if init fails.
        Logger oldLogger = ReflectionHelpers.getStaticField(DebugLog.class, "logger");
        boolean wasInitialized = ReflectionHelpers.getStaticField(DebugLog.class, "initialized");
        ReflectionHelpers.setStaticField(DebugLog.class, "logger",
                new Logger.Builder().setPath(log.getPath()).enableLog(true).build());
        ReflectionHelpers.setStaticField(DebugLog.class, "initialized", true);
        boolean wasEnabled = DebugLog.enabled;
        DebugLog.enabled = true;
        try {
            assertTrue(CryptoHelper.init());
        } finally {
            DebugLog.enabled = wasEnabled;
            ReflectionHelpers.setStaticField(DebugLog.class, "logger", oldLogger);
            ReflectionHelpers.setStaticField(DebugLog.class, "initialized", wasInitialized);
        }
        String written = new String(Files.readAllBytes(log.toPath()));
        // The log must be non-empty, so the absence check below can't pass merely because nothing
        // was logged.
        assertFalse(written.isEmpty());
        assertFalse(written.contains(new String(SecurityUtils.k())));
    }

    @Test
    public void anEmptyModelKeywordListMatchesNoDevice() {
        // With no keywords configured, no device model is treated as blacklisted.
        PushConfig.blacklistKeywords = "";
        PushConfig.deviceModel = "Pixel";
        assertFalse(AppScanner.matchesBlacklistKeyword());
    }
}
