/*
 * Appends one encrypted record for a single message to the target file when run on the
 * destination's handler thread. Each record is marker byte 112, a digest of the raw key bytes, a
 * 4-byte big-endian length and the ciphertext of the message under the destination's key and IV.
 * The key and IV are read from the destination when the record is written. The digest lets a
 * reader match a record to the key header carrying the same key.
 */
package com.getui.gtc.base.log.file;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.crypt.CryptTools;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * Log Writer
 */
final class LogEntryWriter implements Runnable {

    /**
     * Log Destination
     */
    public final FileLogDestination destination;

    /**
     * Target File
     */
    public final File target;

    /**
     * Log Message
     */
    public final String message;

    /**
     * Create a New Log Writer To Write
     *
     * @param destination Log Destination
     * @param target      Target File
     * @param message     Log Message
     */
    public LogEntryWriter(final FileLogDestination destination,
                          final File target,
                          final String message) {
        this.destination = destination;
        this.target = target;
        this.message = message;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        RandomAccessFile raf = null;
        FileLock lock = null;
        DataOutputStream dos = null;
        try {
            raf = new RandomAccessFile(
                    target,
                    XorStringDecoder._se_v1("").intern()
            );
            // Holding the exclusive channel lock while appending keeps records from processes that
            // take the same lock from interleaving.
            lock = raf.getChannel().lock();
            if (null != lock && lock.isValid()) {
                dos = new DataOutputStream(
                        new FileOutputStream(target, true)
                );
                // Hashing the encoded key rather than writing it keeps the record tied to its key
                // header without repeating the key.
                byte[] id = CryptTools.digest(
                        XorStringDecoder._se_v1("").intern(),
                        FileLogDestination.getSecretKey(destination).getEncoded()
                );
                // getBytes uses the platform default charset, which is UTF-8 on Android, and with
                // a block cipher ecLen is the padded ciphertext length rather than the message
                // length.
                byte[] ec = CryptTools.encrypt(
                        XorStringDecoder._se_v1("").intern(),
                        FileLogDestination.getSecretKey(destination),
                        FileLogDestination.getIvSpec(destination),
                        message.getBytes()
                );
                int ecLen = ec.length;
                // header
                dos.write(112);
                // key digest
                dos.write(id);
                // length
                dos.writeInt(ecLen);
                // content
                dos.write(ec);
            }
        } catch (Throwable throwable) {
            // On any failure the message is printed with a decoded prefix and the record is
            // dropped, not retried.
            System.out.println(
                    new StringBuilder(XorStringDecoder._se_v1("").intern())
                            .append(message)
                            .toString()
            );
            throwable.printStackTrace();
        } finally {
            if (null != dos) {
                try {
                    dos.flush();
                    dos.close();
                } catch (IOException e) {
                    // ignore
                }

            }
            // The lock is released only after the stream has been flushed and closed, so the whole
            // record is in the file first.
            if (null != lock && lock.isValid()) {
                try {
                    lock.release();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (null != raf) {
                try {
                    raf.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
