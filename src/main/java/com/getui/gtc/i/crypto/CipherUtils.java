/*
 * Provides hashing and byte and file transformation helpers. hexDigest hashes a string and renders
 * the first 16 digest bytes as 32 lowercase hex characters. encryptBytes uses that hex form of the
 * current time to wrap ByteCodec output in 8 bytes of padding at each end, and decryptBytes drops
 * those 16 bytes and decodes the middle. encryptFile streams a file through KeyedCipher chunk by
 * chunk and deletes the output through FileUtils if anything fails.
 */
package com.getui.gtc.i.crypto;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.util.codec.ByteCodec;
import com.getui.gtc.i.files.FileUtils;
import com.getui.gtc.log.GtcLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public class CipherUtils {


    /**
     * Returns null whenever hashing throws, because every Throwable is swallowed; the input is
     * turned into bytes with the platform default charset.
     */
    public static String hexDigest(String input) {

        byte[] bytes = input.getBytes();
        final char[] hDigits = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        String res = null;
        try {
            MessageDigest md = MessageDigest.getInstance(XorStringDecoder.decode("").intern());

            md.update(bytes);
            byte[] digest = md.digest();

            // 只取摘要的前16字节，输出32位十六进制
            char[] resChars = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte i1 = digest[i];
                // Each byte yields two characters, high nibble first; for byte -60 (0xC4) the
                // sign-extended int shifts to 0x0FFFFFFC, the mask leaves 0xC giving 'c', and the
                // low nibble gives '4'.
                resChars[k++] = hDigits[i1 >>> 4 & 0xf];
                resChars[k++] = hDigits[i1 & 0xf];
            }

            res = new String(resChars);
        } catch (Throwable e) {
        }
        return res;
    }

    /**
     * 文件加密
     */
    public static void encryptFile(File inputFile, File outputFile, String key) {

        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            fileInputStream = new FileInputStream(inputFile);
            fileOutputStream = new FileOutputStream(outputFile);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

            byte[] buffer = new byte[1024];
            int temp;

            while ((temp = fileInputStream.read(buffer)) != -1) {
                // Only the bytes actually read are copied out, so a short final read never
                // encrypts stale bytes left in the buffer.
                byte[] buf = new byte[temp];
                System.arraycopy(buffer, 0, buf, 0, temp);
                bufferedOutputStream.write(KeyedCipher.encrypt(buf, key));
            }
            bufferedOutputStream.flush();
        } catch (Exception e) {
            GtcLogger.error(e);
            // Any failure, including a bad key rejected by KeyedCipher or a null result that makes
            // write throw, removes the partial output file.
            FileUtils.deleteRecursively(outputFile);
        } finally {
            IOUtils.safeClose(fileInputStream);
            IOUtils.safeClose(bufferedOutputStream);
            IOUtils.safeClose(fileOutputStream);
        }
    }

    /**
     * 编码后的数据前后各补8字节（取自当前时间的摘要）
     */
    public static byte[] encryptBytes(byte[] data) {

        if (data == null) {
            return null;
        }

        byte[] encode = ByteCodec.encode(data);

        byte[] res = null;
        if (encode != null) {
            // The prefix is the first 8 hex characters and the suffix the last 8; for 10 encoded
            // bytes the result is 26 bytes: pad at 0–7, data at 8–17, pad at 18–25.
            String digestHex = hexDigest(String.valueOf(System.currentTimeMillis()));
            res = new byte[encode.length + 16];

            assert digestHex != null;
            byte[] bMonth = digestHex.substring(0, 8).getBytes();
            byte[] bDay = digestHex.substring(24, 32).getBytes();

            System.arraycopy(bMonth, 0, res, 0, 8);
            System.arraycopy(encode, 0, res, 8, encode.length);
            System.arraycopy(bDay, 0, res, encode.length + 8, 8);
        }

        return res;
    }


    /**
     * 反向
     */
    public static byte[] decryptBytes(byte[] data) {

        // Input shorter than 16 bytes cannot hold both pads; the pads are discarded unchecked, and
        // exactly 16 bytes gives an empty array to decode.
        if (data == null || data.length < 16) {
            return null;
        }
        byte[] encrypt = new byte[data.length - 16];

        System.arraycopy(data, 8, encrypt, 0, data.length - 16);

        byte[] decode = ByteCodec.decode(encrypt);

        return decode;
    }
}
