/*
 * Exposes a RandomAccessFile as an OutputStream whose file is given a fixed length before anything
 * is written, and whose write position can be moved with seek. If opening or sizing fails, the
 * error is only logged, and every method does nothing while the file field is null.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class PresizedFileStream extends OutputStream {
    public RandomAccessFile file;

    public PresizedFileStream(File file, int presize) {
        String message = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        try {
            this.file
                = new RandomAccessFile(
                    file, XorStringDecoder._se_v1("").intern());
            // Grows or truncates the file to exactly presize bytes, so a presize of 1024 leaves a
            // 1024-byte file even before the first write.
            this.file.setLength(presize);
        } catch (FileNotFoundException e) {
            HMSLog.e(tag, message);
        } catch (IOException e) {
            // Closes the file that was opened before setLength failed.
            IOUtils.closeQuietly(this.file);
            HMSLog.e(tag, message);
        }
    }

    public void seek(long pos) throws IOException {
        if (file != null) {
            file.seek(pos);
        }
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
        }
    }

    @Override
    public void write(int oneByte)
            throws IOException {
        // Sends one byte through the array overload, keeping only the low 8 bits of the int.
        write(
            new byte[] {
                (byte) oneByte}, 0, 1);
    }

    @Override
    public void write(
            byte[] buffer, int offset,
            int count)
            throws IOException {
        if (file != null) {
            file.write(buffer, offset, count);
        }
    }
}
