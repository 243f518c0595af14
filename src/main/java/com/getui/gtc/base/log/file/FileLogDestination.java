/*
 * Appends log text as encrypted records to a file under the shared storage path, falling back to
 * app storage when that file can't be written. The static maps give each distinct File one shared
 * Handler on its own HandlerThread, one 128-bit secret key and one 16-byte IV, so all instances
 * writing to the same file queue their work on one thread and use one key. log makes sure the file
 * exists, creates these shared objects on first use and queues a key header. It then queues a
 * LogEntryWriter for the text.
 */
package com.getui.gtc.base.log.file;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.log.ILogDestination;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * File Log Destination
 */
public class FileLogDestination implements ILogDestination {

    /**
     * Log Handlers
     */
    private static Map<File, Handler> handlers
            = new ConcurrentHashMap<File, Handler>();

    /**
     * Secret Keys
     */
    private static Map<File, SecretKey> secretKeys
            = new ConcurrentHashMap<File, SecretKey>();

    /**
     * IV Specs
     */
    private static Map<File, IvParameterSpec> ivSpecs
            = new ConcurrentHashMap<File, IvParameterSpec>();

    /**
     * Log File
     */
    public File logFile;

    /**
     * Log File Name
     */
    public String fileName;

    /**
     * Context
     */
    public Context context;

    /**
     * Log Handler
     */
    private Handler handler;

    /**
     * Secret Key
     */
    private SecretKey secretKey;

    /**
     * IV Spec
     */
    private IvParameterSpec ivSpec;

    /**
     * Create a New Log File Destination
     *
     * @param context Context
     */
    public FileLogDestination(final Context context) {
        this.context = context.getApplicationContext();
        // The name is fixed at construction from the package name, decoded pieces and the current
        // date in the device locale, so an instance keeps using it even after the date changes.
        this.fileName = context.getPackageName()
                + XorStringDecoder._se_v1("").intern()
                + new SimpleDateFormat(XorStringDecoder._se_v1("").intern(), Locale.getDefault())
                .format(new Date()) + XorStringDecoder._se_v1("").intern();
        this.logFile = new File(
                GtcProvider.getSdcardPath() + XorStringDecoder._se_v1("").intern(),
                this.fileName
        );
    }

    /**
     * Secret key of the given destination
     */
    public static SecretKey getSecretKey(FileLogDestination destination) {
        // Called by the header task and by LogEntryWriter when they run on the handler thread, so
        // they read the field as it stands then, not as it was when they were posted.
        return destination.secretKey;
    }

    /**
     * Write Key Header to File
     */
    private void writeKeyHeader(final File keyFile) {
        // Posting onto the file's handler runs the header in order with the entries queued after
        // it.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile raf = null;
                FileLock lock = null;
                DataOutputStream dos = null;
                try {
                    raf = new RandomAccessFile(keyFile,
                            XorStringDecoder._se_v1("").intern());
                    // lock blocks until this process holds the file's exclusive lock, and the
                    // bytes are appended through a separate append-mode stream while it is held.
                    lock = raf.getChannel().lock();
                    if (null != lock && lock.isValid()) {
                        dos = new DataOutputStream(
                                new FileOutputStream(keyFile, true)
                        );
                        PublicKey pk = CryptTools.parsePublicKey(
                                XorStringDecoder._se_v1("").intern(),
                                XorStringDecoder._se_v1("").intern()
                        );
                        byte[] ek = CryptTools.encrypt(
                                XorStringDecoder._se_v1("").intern(),
                                pk,
                                getSecretKey(FileLogDestination.this).getEncoded()
                        );
                        // The header is byte 0, the IV bytes, a 4-byte big-endian length and the
                        // encrypted key; with a 16-byte IV and a 256-byte ek it takes 1+16+4+256 =
                        // 277 bytes.
                        int ekLen = ek.length;
                        // header
                        dos.write(0);
                        // iv spec
                        dos.write(getIvSpec(FileLogDestination.this).getIV());
                        // length
                        dos.writeInt(ekLen);
                        // content
                        dos.write(ek);
                    }
                } catch (Throwable throwable) {
                    System.out.println(XorStringDecoder._se_v1("").intern());
                    throwable.printStackTrace();
                } finally {
                    // The stream is flushed and closed before the lock is released, so the
                    // appended bytes are in the file before another holder can take the lock.
                    if (null != dos) {
                        try {
                            dos.flush();
                            dos.close();
                        } catch (IOException e) {
                            // ignore
                        }

                    }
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
        });
    }

    /**
     * IV spec of the given destination
     */
    public static IvParameterSpec getIvSpec(FileLogDestination destination) {
        return destination.ivSpec;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void log(int level, String tag, String text) {
        // Creation is tried under the shared storage path first, then in the external files
        // directory, then in the internal files directory, and logFile keeps whichever location is
        // reached for later calls.
        if (!logFile.exists() || !logFile.canWrite()) {
            try {
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            } catch (Throwable throwable) {
                // ignore
            }
            if (!logFile.exists() || !logFile.canWrite()) {
                logFile = new File(
                        context.getExternalFilesDir(null), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable throwable) {
                    // ignore
                }
            }
            // Only an exception while creating the internal file ends the call without logging.
            if (!logFile.exists() || !logFile.canWrite()) {
                logFile = new File(context.getFilesDir(), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return;
                }
            }
            // header
            this.handler = handlers.get(logFile);
            if (null != handler) {
                writeKeyHeader(logFile);
            }
        }
        this.handler = handlers.get(logFile);
        this.secretKey = secretKeys.get(logFile);
        this.ivSpec = ivSpecs.get(logFile);
        // The map lookups are repeated under the class lock, so concurrent first calls for one
        // file create a single handler, key and IV.
        if (null == handler || null == secretKey || null == ivSpec) {
            synchronized (FileLogDestination.class) {
                handler = handlers.get(logFile);
                if (null == handler) {
                    // handler
                    HandlerThread ht
                            = new HandlerThread(XorStringDecoder._se_v1("").intern());
                    ht.start();
                    handler = new Handler(ht.getLooper());
                    this.handler = handler;
                    handlers.put(logFile, handler);
                }
                // secret key
                secretKey = secretKeys.get(logFile);
                if (null == secretKey) {
                    try {
                        // On NoSuchAlgorithmException the key stays null and the map gets no
                        // entry, so the next log call tries again.
                        secretKey = CryptTools.generateKey(
                                XorStringDecoder._se_v1("").intern(),
                                128
                        );
                        this.secretKey = secretKey;
                        secretKeys.put(logFile, secretKey);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                // iv spec
                ivSpec = ivSpecs.get(logFile);
                if (null == ivSpec) {
                    SecureRandom random = new SecureRandom();
                    byte[] iv = random.generateSeed(16);
                    ivSpec = new IvParameterSpec(iv);
                    this.ivSpec = ivSpec;
                    ivSpecs.put(logFile, ivSpec);
                }
            }
            // Runs whenever this instance's fields were missing, so each new instance adds a
            // header before its first entry, even when the key already existed.
            writeKeyHeader(logFile);
        }
        // level and tag are not written; only text is queued, and it runs after any header posted
        // above.
        this.handler.post(new LogEntryWriter(this, logFile, text));
    }
}
