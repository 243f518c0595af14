/*
 * Stores and reads the push client's small state files. One file in the app's files directory
 * holds timestamp records. There is also a plain cache file, and an encrypted info file built from
 * the app key, timestamp, device id, client id and process name. readFile and writeBytes are the
 * shared byte helpers. Most readers decrypt, split on a fixed delimiter and pick one field by
 * index, giving null when the file is absent or the field equals a fixed marker. When
 * Config.verbose is set, scheduleWrite throttles timestamp records and hands them to persist on
 * the alarm scheduler or a new thread. persistLocked and readHistory share fileLock, and
 * clearFiles empties that file. Failures are logged or swallowed and come back as null, 0, false
 * or an empty result.
 */
package com.igexin.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.util.IOUtils;
import com.igexin.kit.base.crypto.CryptoUtil;
import com.igexin.logging.DebugLog;
import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.kit.codec.ByteCodec;
import com.igexin.push.config.Config;
import com.igexin.push.core.ProcessUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.filestore.FileBackedStore;
import com.igexin.push.report.OneShotTask;
import com.igexin.sdk.main.SdkInitSwitch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class PushFileStore {
    private static final String emptyPrefix = "";
    private static final String emptySuffix = "";
    private static String cachedPath = "";
    /**
     * Monitor for the timestamp file: persistLocked holds it while writing and readHistory while
     * reading, so a read never sees a half-written append.
     */
    private static final Object fileLock = new Object();
    /**
     * Its write lock serialises writeCacheFile calls, so two writers cannot interleave their
     * truncate-and-write steps.
     */
    private static final ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();

    // ----------------------------------------------------------------------
    // Low level byte->file write; exceptions are ignored.
    // ----------------------------------------------------------------------
    public static void writeBytes(byte[] data, String path, boolean append) {
        // When append is false the stream truncates first, so an empty array empties the file. Any
        // exception, such as a missing parent directory, is dropped without notice.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(path), append);
            fos.write(data);
        } catch (Exception e) {
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e2) {
            }
        }
    }

    // ----------------------------------------------------------------------
    // Reads entire file into memory; returns null if missing or on exception.
    // ----------------------------------------------------------------------
    public static byte[] readFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            DebugLog.logMessage(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(path)
                    .append(XorStringDecoder._se_v1("").intern()).toString());
            return null;
        }
        // Copies in 1 KB chunks until read returns -1, so a 2500-byte file takes reads of 1024,
        // 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        FileInputStream inputStream = null;
        ByteArrayOutputStream byteArray = null;
        try {
            inputStream = new FileInputStream(path);
            byteArray = new ByteArrayOutputStream();
            while (true) {
                int n = inputStream.read(buffer);
                if (n == -1) {
                    break;
                }
                byteArray.write(buffer, 0, n);
            }
            return byteArray.toByteArray();
        } catch (Exception e) {
            DebugLog.logMessage(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(e.toString()).toString());
            return null;
        } finally {
            // Both streams are closed here even after the return inside try has been evaluated.
            IOUtils.close(inputStream);
            IOUtils.close(byteArray);
        }
    }

    // ----------------------------------------------------------------------
    // Scheduling and appending of history records
    // ----------------------------------------------------------------------
    public static void scheduleWrite(Context context) {
        // Nothing is recorded unless Config.verbose is set.
        if (!Config.verbose) {
            DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        long timestamp = System.currentTimeMillis();
        // Throttle: with lastFlushTime at 5000 and now at 5800, the gap of 800 is below 1000 and
        // the call is dropped. At 6000 the call goes ahead.
        if (timestamp - PushConfig.lastFlushTime < 1000L) {
            Object[] args2 = new Object[0];
            DebugLog.log(XorStringDecoder._se_v1("").intern(), args2);
            return;
        }
        // Set before the write is queued, so the one-second window counts from this accepted call
        // even if the write later fails.
        PushConfig.lastFlushTime = timestamp;
        // When readyFlag is set the write goes through the shared alarm scheduler, otherwise
        // through a fresh thread. Either way the caller does not block on file IO.
        if (PushConfig.readyFlag.get()) {
            AlarmTaskScheduler.getInstance().submit(new OneShotTask() {
                @Override
                public final void execute() {
                    // The record is the accepted timestamp as a decimal string; readHistory later
                    // parses each entry back with Long.parseLong.
                    persist(context, String.valueOf(timestamp));
                }
            }, false, true);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public final void run() {
                persist(context, String.valueOf(timestamp));
            }
        }).start();
    }

    public static void persist(Context context, String record) {
        // Public entry point that goes straight to the file write.
        persistLocked(context, record);
    }

    private static void persistLocked(Context context, String record) {
        String fileName;
        // A null context or a null record writes nothing.
        if (context != null && record != null) {
            fileName = context.getFilesDir().getPath() + XorStringDecoder._se_v1("").intern();
            synchronized (fileLock) {
                // An empty record truncates the file instead of appending, which is how clearFiles
                // resets it.
                if (record.length() == 0) {
                    writeBytes(record.getBytes(), fileName, false);
                    return;
                }
                // A non-empty record is appended with a trailing delimiter, so readHistory can
                // split entries apart and strip the last one.
                writeBytes((record + XorStringDecoder._se_v1("").intern()).getBytes(), fileName, true);
            }
        }
    }

    // ---- Cache-file read/write ------------------------------------------
    public static String readCacheFile() {
        // Reads the whole cache file and decodes it with a fixed charset. Gives null when the file
        // is absent, and also when decoding throws, because result is still unset then.
        String logPrefix = XorStringDecoder._se_v1("").intern();
        String result = null;
        try {
            DebugLog.logMessage(new StringBuilder(logPrefix).append(PushConfig.cacheFilePath).toString());
            byte[] raw = readFile(PushConfig.cacheFilePath);
            if (raw == null) {
                DebugLog.logMessage(XorStringDecoder._se_v1("").intern());
                return null;
            }
            result = new String(raw, XorStringDecoder._se_v1("").intern());
            DebugLog.logMessage(XorStringDecoder._se_v1("").intern().concat(result));
        } catch (Exception e) {
            DebugLog.logMessage(new StringBuilder(logPrefix).append(e.toString()).toString());
        }
        return result;
    }

    public static void writeCacheFile() {
        String encoding = XorStringDecoder._se_v1("").intern();
        // Nothing to write, so the file is left as it is.
        if (PushConfig.cacheContent == null) {
            return;
        }

        DebugLog.logMessage(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(PushConfig.cacheFilePath).toString());

        FileOutputStream out = null;
        // The lock is held through create, open, write and close. The unlock in finally means an
        // exception never leaves it held.
        ReentrantReadWriteLock.WriteLock lock = cacheLock.writeLock();
        lock.lock();
        try {
            File target = new File(PushConfig.cacheFilePath);

            // Creating the file first lets a failure be logged with its path before any stream is
            // opened. An existing file skips this step.
            if (!target.exists() && !target.createNewFile()) {
                DebugLog.logMessage(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(target.toString())
                        .append(XorStringDecoder._se_v1("").intern()).toString());
                return;
            }

            // Opened without append, so the file ends up holding only the latest cacheContent.
            out = new FileOutputStream(PushConfig.cacheFilePath);
            byte[] bytes = PushConfig.cacheContent.getBytes(encoding);
            new String(bytes, encoding);
            out.write(bytes);
        } catch (Exception e) {
            DebugLog.logMessage(XorStringDecoder._se_v1("").intern() + e.toString());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
            }
            lock.unlock();
        }
    }

    // ---- SDK-state snapshot file ----------------------------------------
    public static void writeInfoFile() {
        // Same create-then-overwrite pattern as writeCacheFile, but without taking cacheLock.
        String separator = XorStringDecoder._se_v1("").intern();
        FileOutputStream out = null;
        try {
            File target = new File(PushConfig.infoFilePath);

            if (!target.exists() && !target.createNewFile()) {
                DebugLog.logMessage(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(target.toString())
                        .append(XorStringDecoder._se_v1("").intern()).toString());
                return;
            }

            out = new FileOutputStream(PushConfig.infoFilePath);
            String prefix = new StringBuilder(XorStringDecoder._se_v1("").intern()).append(PushConfig.appKey).toString();
            long timestamp = PushConfig.timestamp;
            String deviceId = PushConfig.deviceId;
            String clientId = PushConfig.clientId;
            ProcessUtil.NetworkManager.refreshState();
            // Layout: the fixed prefix and appKey, then the timestamp with no delimiter before it,
            // then deviceId, clientId and the current process, each preceded by the delimiter.
            String payload = prefix
                    + timestamp
                    + separator
                    + deviceId
                    + separator
                    + clientId
                    + separator
                    + ProcessUtil.getCurrentProcess(PushConfig.appContext);

            // The payload is encrypted with PushConfig.encryptKey. Every reader in this class
            // decrypts with that key, at least among its candidates.
            byte[] encrypted = CryptoUtil.encrypt(payload.getBytes(), PushConfig.encryptKey);
            out.write(encrypted);
        } catch (Exception e) {
            DebugLog.logMessage(XorStringDecoder._se_v1("").intern() + e.toString());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
            }
        }
    }

    // ----------------------------------------------------------------------
    // Decrypting reader for an info-file; returns its second field.
    // ----------------------------------------------------------------------
    private static String parseField(String filePath) {
        // Starts as the empty string. A decryption failure or fewer than three fields therefore
        // yields the empty string, while a missing file or a marker-valued field yields null.
        String result = "";
        try {
            byte[] raw = readFile(filePath);
            if (raw == null) {
                DebugLog.logMessage(XorStringDecoder._se_v1("").intern());
                return null;
            }

            String[] parts = new String(CryptoUtil.decrypt(raw, PushConfig.encryptKey)).split(XorStringDecoder._se_v1("").intern());
            // At least three fields are required, and the one at index 1 is taken.
            if (parts.length > 2) {
                result = parts[1];
                if (result != null && result.equals(XorStringDecoder._se_v1("").intern())) {
                    result = null;
                }
            }
        } catch (Exception e) {
        }
        String temp = String.valueOf(result);
        DebugLog.logMessage(XorStringDecoder._se_v1("").intern().concat(temp));
        return result;
    }

    private static String extractField(String filePath) {
        // Plain delegate to parseField.
        return parseField(filePath);
    }

    // ----------------------------------------------------------------------
    // Path and stored-value getters.
    // ----------------------------------------------------------------------
    public static String getExternalDirPath(Context context) {
        // Joins the app-specific external files directory for a fixed type with a fixed suffix.
        return context.getExternalFilesDir(XorStringDecoder._se_v1("").intern()) + XorStringDecoder._se_v1("").intern();
    }

    public static String readSavedId() {
        // Same decrypt-and-split as parseField, but it takes index 2 and yields null by default.
        String result = null;
        try {
            byte[] raw = readFile(PushConfig.infoFilePath);
            if (raw == null) {
                DebugLog.logMessage(XorStringDecoder._se_v1("").intern());
                return null;
            }
            String[] fields = new String(CryptoUtil.decrypt(raw, PushConfig.encryptKey)).split(XorStringDecoder._se_v1("").intern());
            if (fields.length > 2) {
                result = fields[2];
                if (result != null && result.equals(XorStringDecoder._se_v1("").intern())) {
                    result = null;
                }
            }
        } catch (Exception e) {
        }
        DebugLog.logMessage(XorStringDecoder._se_v1("").intern().concat(String.valueOf(result)));
        return result;
    }

    public static long readTimestamp() {
        long ts = 0L;
        try {
            byte[] raw = readFile(PushConfig.infoFilePath);
            if (raw == null) {
                DebugLog.logMessage(XorStringDecoder._se_v1("").intern());
                return 0L;
            }
            String decrypted = new String(CryptoUtil.decrypt(raw, PushConfig.encryptKey));
            // Skips a fixed-length head: 7 characters when the decrypted text contains a marker,
            // otherwise 20.
            String fragment = decrypted.contains(XorStringDecoder._se_v1("").intern()) ? decrypted.substring(7) : decrypted.substring(20);
            // Cuts at the first delimiter. If the rest is 123456 followed by the delimiter and
            // more fields, splitAt is 6 and 123456 is parsed; with no delimiter the whole rest is
            // parsed.
            int splitAt = fragment.indexOf(XorStringDecoder._se_v1("").intern());
            long parsed = Long.parseLong(splitAt >= 0 ? fragment.substring(0, splitAt) : fragment);
            if (parsed != 0L) {
                ts = parsed;
            }
        } catch (Exception e) {
            // A text shorter than the skip, or non-numeric digits, lands here, and the result
            // stays 0.
            DebugLog.logMessage(XorStringDecoder._se_v1("").intern() + e.toString());
        }
        DebugLog.logMessage(XorStringDecoder._se_v1("").intern().concat(String.valueOf(ts)));
        return ts;
    }

    private static String buildRecordLine(String value) {
        Locale locale = Locale.getDefault();
        String pattern = XorStringDecoder._se_v1("").intern();
        // Current time in the default locale with a fixed pattern.
        String date = new SimpleDateFormat(pattern, locale).format(new Date());
        String separator = XorStringDecoder._se_v1("").intern();
        // Joins date, clientId, deviceId, a fixed token and the value, each separated by the same
        // delimiter.
        return date + separator + PushConfig.clientId + separator + PushConfig.deviceId + separator
                + XorStringDecoder._se_v1("").intern() + separator + value;
    }

    public static boolean shouldSkipInit(Context context) {
        // True only when the stored flag reads false and SdkInitSwitch also reports off.
        return !FileBackedStore.getInstance().getBoolean(XorStringDecoder._se_v1("").intern(), new boolean[0])
                && !new SdkInitSwitch(context).isSwitchOn();
    }

    public static List<JSONObject> scanCachedFiles(String dirPath) {
        // The result is null when the directory is missing or any Throwable escapes, including
        // close failures. It is an empty list when no file qualifies.
        List<JSONObject> result = new ArrayList<JSONObject>();
        try {
            File[] entries;
            File dir = new File(dirPath);
            if (!dir.exists()) {
                return null;
            }
            if ((entries = dir.listFiles()) != null) {
                int i = 0;
                while (i < entries.length) {
                    File entry = entries[i];
                    // A candidate is a regular file whose name contains a marker after its first
                    // character and is not one of four excluded names.
                    if (entry != null
                            && entry.isFile()
                            && entry.getName().indexOf(XorStringDecoder._se_v1("").intern()) > 0
                            && !entry.getName().equals(XorStringDecoder._se_v1("").intern())
                            && !entry.getName().equals(XorStringDecoder._se_v1("").intern())
                            && !entry.getName().equals(XorStringDecoder._se_v1("").intern())
                            && !entry.getName().equals(XorStringDecoder._se_v1("").intern())) {
                        entry.getName();
                        // Drops the last three characters of the name to get a package name, so a
                        // 20-character name yields its first 17 characters.
                        String pkg = entry.getName().substring(0, entry.getName().length() - 3);
                        // Only files belonging to other packages still installed on the device are
                        // read; this app's own package is skipped.
                        if (isPackageInstalled(pkg) && !PushConfig.appContext.getPackageName().equals(pkg)) {
                            FileInputStream in = null;
                            ByteArrayOutputStream out = null;
                            byte[] raw = null;
                            byte[] buf = new byte[1024];
                            try {
                                in = new FileInputStream(entry);
                                out = new ByteArrayOutputStream();
                                while (true) {
                                    int n = in.read(buf);
                                    if (n == -1) {
                                        break;
                                    }
                                    out.write(buf, 0, n);
                                }
                                raw = out.toByteArray();
                            } catch (Exception e) {
                                DebugLog.logMessage(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(pkg)
                                        .append(XorStringDecoder._se_v1("").intern()).append(e.toString()).toString());
                            } finally {
                                // A close failure here propagates to the outer catch and makes the
                                // whole scan return null.
                                if (in != null) {
                                    in.close();
                                }
                                if (out != null) {
                                    out.close();
                                }
                            }
                            // A failed read leaves raw null, so that package is logged and
                            // skipped.
                            if (raw == null) {
                                DebugLog.logMessage(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(pkg)
                                        .append(XorStringDecoder._se_v1("").intern()).toString());
                            } else {
                                // Decrypted with this app's own encryptKey. Entries with fewer
                                // than three fields are skipped silently.
                                String[] fields = new String(CryptoUtil.decrypt(raw, PushConfig.encryptKey)).split(XorStringDecoder._se_v1("").intern());
                                if (fields.length > 2) {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        // fields[2] and fields[1] go under two fixed JSON keys,
                                        // one object per qualifying file.
                                        obj.put(XorStringDecoder._se_v1("").intern(), fields[2]);
                                        obj.put(XorStringDecoder._se_v1("").intern(), fields[1]);
                                        result.add(obj);
                                    } catch (Exception e2) {
                                    }
                                }
                            }
                        }
                    }
                    i++;
                }
            }
            return result;
        } catch (Throwable th) {
            return null;
        }
    }

    public static String readValueFromFile(String path) {
        String result = null;
        try {
            // The given path is wrapped in a fixed prefix and suffix before reading.
            byte[] raw = readFile(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(path)
                    .append(XorStringDecoder._se_v1("").intern()).toString());
            if (raw == null) {
                return null;
            }
            String[] fields = null;
            // Candidate keys in order: altKey first, but only when encryptKey equals one of the
            // built-in encoded keys and altKey is non-empty. Then come the current encryptKey, the
            // built-in keys, and finally a key derived from the device token when one exists.
            List<String> keys = new ArrayList<String>();
            String k1 = ByteCodec.encode(XorStringDecoder._se_v1("").intern());
            String k2 = ByteCodec.encode("");
            if (k1 != null && (k1.equals(PushConfig.encryptKey) || PushConfig.encryptKey.equals(k2)) && !TextUtils.isEmpty(PushConfig.altKey)) {
                keys.add(ByteCodec.encode(PushConfig.altKey));
            }
            keys.add(PushConfig.encryptKey);
            keys.add(k2);
            keys.add(ByteCodec.encode(XorStringDecoder._se_v1("").intern()));
            keys.add(k1);
            String tk = DeviceInfo.getDeviceToken();
            if (!TextUtils.isEmpty(tk)) {
                keys.add(ByteCodec.encode(tk));
            }
            String pattern = XorStringDecoder._se_v1("").intern();
            // Try each candidate key until the decrypted text matches the expected pattern.
            for (String key : keys) {
                // If decrypt throws, the loop is abandoned through the outer catch and null is
                // returned, rather than the next key being tried.
                String decoded = new String(CryptoUtil.decrypt(raw, key));
                if (Pattern.matches(pattern, decoded)) {
                    fields = decoded.split(XorStringDecoder._se_v1("").intern());
                    break;
                }
            }
            // Needs at least four fields and takes index 3. If no key produced a matching text,
            // fields stays null and so does the result.
            if (fields != null && fields.length > 3) {
                result = fields[3];
                if (result != null && result.equals(XorStringDecoder._se_v1("").intern())) {
                    result = null;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static String readHistory() {
        // Reads a fixed file name in the app's internal files directory.
        String path = PushConfig.appContext.getFilesDir().getPath() + XorStringDecoder._se_v1("").intern();
        try {
            byte[] raw;
            synchronized (fileLock) {
                // Only the read happens under fileLock; parsing runs after the lock is released.
                raw = readFile(path);
            }
            if (raw == null) {
                return null;
            }
            String decoded = new String(raw);
            if (TextUtils.isEmpty(decoded)) {
                return null;
            }
            if (decoded.endsWith(XorStringDecoder._se_v1("").intern())) {
                // Removes one trailing character left by the last appended record.
                decoded = decoded.substring(0, decoded.length() - 1);
            }
            String[] timestamps = decoded.split(XorStringDecoder._se_v1("").intern());
            // Drop a large history whose oldest entry is more than a week old.
            if (timestamps.length > 300 && System.currentTimeMillis() - Long.parseLong(timestamps[0]) > 604800000L) {
                clearFiles();
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (String ts : timestamps) {
                // Each entry is read as epoch milliseconds. A non-numeric entry throws and reaches
                // the catch below, which clears the file.
                Date when = new Date(Long.parseLong(ts));
                String formatted = new SimpleDateFormat(XorStringDecoder._se_v1("").intern(), Locale.getDefault()).format(when);
                // The current time is formatted for every entry, so each line starts with the read
                // time and ends with the recorded time.
                String nowStamp = new SimpleDateFormat(XorStringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date());
                sb.append(nowStamp
                        + XorStringDecoder._se_v1("").intern()
                        + PushConfig.clientId
                        + XorStringDecoder._se_v1("").intern()
                        + PushConfig.deviceId
                        + XorStringDecoder._se_v1("").intern()
                        + XorStringDecoder._se_v1("").intern()
                        + XorStringDecoder._se_v1("").intern()
                        + formatted);
                // Each line is followed by a delimiter, and the last one is removed below.
                sb.append(XorStringDecoder._se_v1("").intern());
            }
            if (sb.length() > 0) {
                // Removes the final character, appended after the last line.
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        } catch (Throwable e) {
            DebugLog.logMessage(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(e.toString()).toString());
            // Clearing after any failure stops a corrupt file from being parsed again on the next
            // call.
            clearFiles();
            return null;
        }
    }

    public static boolean canWriteFile() {
        try {
            // Creates and deletes a probe file at a fixed path. It returns true whenever nothing
            // throws, even if createNewFile or delete returns false.
            File probe = new File(XorStringDecoder._se_v1("").intern());
            if (!probe.exists()) {
                probe.createNewFile();
            }
            probe.delete();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    private static boolean isPackageInstalled(String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which maps to false.
            PushConfig.appContext.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void storeEncodedKey() {
        // Each clientId byte is XORed with the xorKey byte at the same index, e.g. 0x41 ^ 0x0F =
        // 0x4E. xorKey must be at least as long as the clientId bytes, or the index goes out of
        // bounds.
        byte[] raw = PushConfig.clientId.getBytes();
        byte[] out = new byte[raw.length];
        int i = 0;
        while (true) {
            if (i < raw.length) {
                out[i] = (byte) (raw[i] ^ PushConfig.xorKey[i]);
                i++;
            } else {
                FileBackedStore store = FileBackedStore.getInstance();
                // Flag 0 is Base64.DEFAULT, and the encoded text is saved under a fixed key in the
                // shared file-backed store.
                store.putValue(XorStringDecoder._se_v1("").intern(), Base64.encodeToString(out, 0));
                return;
            }
        }
    }

    public static void clearFiles() {
        // Truncates the timestamp file through the empty-record path. With a null appContext
        // nothing happens.
        persistLocked(PushConfig.appContext, "");
    }
}
