package com.getui.gtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.getui.gtc.i.crypto.CipherUtils;
import com.getui.gtc.i.crypto.KeyedCipher;
import com.getui.gtc.util.codec.ByteCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GtcCryptoTest {
    /** encryptBytes frames the codec's bytes with 8 digest bytes on each side; decryptBytes takes the frame off. */
    @Test
    public void decryptBytesUndoesTheFramedCodec() {
        byte[] data = "client-id".getBytes();
        byte[] encoded = ByteCodec.encode(data);
        byte[] framed = new byte[encoded.length + 16];
        System.arraycopy(encoded, 0, framed, 8, encoded.length);
        assertArrayEquals(data, CipherUtils.decryptBytes(framed));
    }

    @Test
    public void keyedCipherRejectsKeysWithMoreThanThreeMarkerBytes() {
        try {
            KeyedCipher.encrypt(new byte[]{1}, "\u000e\u000e\u000e\u000e");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /** The cipher's transformation is hidden (empty): a failed file encryption removes the partial output. */
    @Test
    public void failedFileEncryptionDeletesTheOutput() throws Exception {
        GtcTestSupport.app(); // the failure is logged, and GTC's logger needs the app context
        File in = File.createTempFile("gtc", ".in");
        File out = File.createTempFile("gtc", ".out");
        Files.write(in.toPath(), new byte[]{1, 2, 3});
        CipherUtils.encryptFile(in, out, "key");
        assertFalse(out.exists());
    }
}
