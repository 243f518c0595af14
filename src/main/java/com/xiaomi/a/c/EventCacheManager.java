/*
 * Caches stats events in external storage as length-prefixed records, AES-encrypted when the
 * dispatcher config is enabled, and sends them later. attach supplies a map of pending events
 * keyed by app id, and add puts StatsEvents into it. upload writes each app's list into numbered
 * files, moves on to the next file when one reaches the size cap, then empties the map.
 * sendCachedFiles moves the cache files into an upload directory, reads each one under a file
 * lock, passes the decoded lines to ReportManager and deletes the file. Readers and writers each
 * lock a companion lock file named after the data file.
 */
package com.xiaomi.a.c;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.cache.PendingStore;
import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.stats.data.StatsBaseEvent;
import com.xiaomi.stats.data.StatsEvent;
import com.xiaomi.stats.upload.StatsDispatcher;
import com.xiaomi.push.IoUtils;
import com.xiaomi.push.ReportManager;
import com.xiaomi.push.StringUtils;
import com.xiaomi.push.AesCipher;
import com.xiaomi.push.ByteUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EventCacheManager implements PendingStore {
    public Context context;
    /**
     * Pending events grouped by app id; the map belongs to whoever calls attach. It stays null
     * until attach, and while it is null add and upload do nothing.
     */
    private HashMap<String, ArrayList<StatsBaseEvent>> cacheMap;

    public EventCacheManager(Context context) {
        this.context = context;
    }

    @Override
    public final void sendCachedFiles() {
        String cacheDir = XorStringDecoder._se_v1("").intern();
        String uploadingDirectory = XorStringDecoder._se_v1("").intern();
        // Files are moved before listing, so a file written after this point waits for the next
        // run.
        ReportManager.prepareFiles(this.context, cacheDir, uploadingDirectory);
        File[] files = ReportManager.listFiles(this.context, uploadingDirectory);
        FileLock lockObject = null;
        RandomAccessFile lockFile = null;
        if (files != null && files.length > 0) {
            File file = null;
            for (File cacheFile : files) {
                String uploadingFilePath = null;
                if (cacheFile != null) {
                    try {
                        // MAX_FILE_SIZE is 5 * 1024 * 1024 = 5,242,880 bytes, so a 6,000,000-byte
                        // file takes this branch.
                        if (cacheFile.length() > ReportManager.MAX_FILE_SIZE) {
                            Logger.logWarning(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(cacheFile.getName()).append(XorStringDecoder._se_v1("").intern()).append(cacheFile.length()).toString());
                            String truncateFileName = cacheFile.getName();
                            String fileSize = Formatter.formatFileSize(this.context, cacheFile.length());
                            StatsEvent event = StatsDispatcher.getInstance(this.context).createEvent(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(truncateFileName).append(XorStringDecoder._se_v1("").intern()).append(fileSize).toString());
                            ArrayList<String> jsonStrings = new ArrayList<String>();
                            jsonStrings.add(event.toJsonString());
                            this.uploadLines(jsonStrings);
                            cacheFile.delete();
                            continue;
                        }
                        uploadingFilePath = cacheFile.getAbsolutePath();
                        // The lock file's path is the data file's path plus a suffix; it is
                        // created if missing.
                        file = new File(uploadingFilePath + XorStringDecoder._se_v1("").intern());
                        IoUtils.ensureFileExists(file);
                        lockFile = new RandomAccessFile(file, XorStringDecoder._se_v1("").intern());
                        // lock() blocks until this channel can take the lock.
                        lockObject = lockFile.getChannel().lock();
                        this.uploadLines(this.readRecords(uploadingFilePath));
                        // The file is deleted only after uploadLines returns, so a failure before
                        // that keeps it.
                        cacheFile.delete();
                    } catch (Exception e) {
                        Logger.logException(e);
                    } finally {
                        // For every non-null file, the lock is released, the lock file is closed,
                        // and the lock file is deleted.
                        EventCacheManager.releaseLock(lockFile, lockObject);
                        if (file != null) {
                            file.delete();
                        }
                    }
                    continue;
                }
                EventCacheManager.releaseLock(lockFile, lockObject);
                if (file == null) continue;
                file.delete();
            }
        }
    }

    @Override
    public final void add(StatsBaseEvent statsBaseEvent) {
        if (statsBaseEvent instanceof StatsEvent && this.cacheMap != null) {
            StatsEvent statsEvent = (StatsEvent)statsBaseEvent;
            String appId = String.valueOf(statsEvent.appId);
            ArrayList<StatsBaseEvent> arrayList = this.cacheMap.get(appId);
            if (arrayList == null) {
                arrayList = new ArrayList<StatsBaseEvent>();
            }
            arrayList.add(statsEvent);
            this.cacheMap.put(appId, arrayList);
            return;
        }
    }

    @Override
    public final void attach(HashMap<String, ArrayList<StatsBaseEvent>> hashMap) {
        this.cacheMap = hashMap;
    }

    /**
     * Both send paths in sendCachedFiles, the oversize notice and the read records, go through
     * here to ReportManager.sendReports.
     */
    public void uploadLines(List<String> list) {
        ReportManager.sendReports(this.context, list);
    }

    @Override
    public final void upload() {
        if (this.cacheMap == null) {
            return;
        }
        if (this.cacheMap.size() > 0) {
            for (String appId : this.cacheMap.keySet()) {
                ArrayList<StatsBaseEvent> messages = this.cacheMap.get(appId);
                if (messages == null || messages.size() <= 0) continue;
                int messageCount = messages.size();
                // toArray with an array of exactly the right size fills that array in place.
                StatsBaseEvent[] messagesArray = new StatsBaseEvent[messageCount];
                messagesArray = messages.toArray(messagesArray);
                if (messagesArray != null && messageCount != 0 && messagesArray[0] != null) {
                    // keep writing until every event has been stored
                    do {
                        messagesArray = this.appendRecords(messagesArray);
                    } while (messagesArray != null && messagesArray.length > 0 && messagesArray[0] != null);
                    continue;
                }
                Logger.logError(XorStringDecoder._se_v1("").intern());
            }
        }
        this.cacheMap.clear();
    }

    /**
     * Reverses encodeRecord. With the config disabled, the payload is read as plain UTF-8.
     * Otherwise it is AES-decrypted with the key derived from the app key, then Base64-decoded to
     * UTF-8. The flag must therefore have the same value at read time as at write time. Returns
     * null for an empty payload, a missing app key or a decryption failure, and readRecords then
     * skips that record.
     */
    private String decodeRecord(byte[] data) {
        if (data.length <= 0) {
            return null;
        }
        if (!StatsDispatcher.getInstance(this.context).getConfig().enabled) {
            return StringUtils.fromUtf8(data);
        }
        String recordKey = ReportManager.appKey(this.context);
        if (TextUtils.isEmpty(recordKey)) {
            return null;
        }
        byte[] keyBytes = ReportManager.keyBytes(recordKey);
        String recordString = null;
        if (keyBytes != null && keyBytes.length > 0) {
            try {
                recordString = StringUtils.fromUtf8(Base64.decode(AesCipher.decrypt(keyBytes, data), Base64.NO_WRAP));
            } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
                Logger.logException(e);
            }
        }
        return recordString;
    }

    /**
     * Reads records until the end of the file and returns them as strings. A bad marker, a short
     * header, an out-of-range length or a short payload stops the read, and the records decoded so
     * far are still returned. A record that decodes to empty is skipped, and reading goes on.
     * Example: the marker, then 00 00 00 05, then 5 payload bytes yields one record.
     */
    private List<String> readRecords(String filePath) {
        ArrayList<String> records = new ArrayList<String>();
        byte[] headerBytes = new byte[4];
        byte[] sizeFlag = new byte[4];
        int size = 0;
        int nextByte = 0;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(filePath));
            // each record: 4-byte marker, 4-byte length, then the payload; stop at the first malformed record
            while ((size = fileInputStream.read(headerBytes)) != -1) {
                // The marker must equal the fixed value that appendRecords writes. A marker read
                // of fewer than 4 bytes also counts as malformed.
                if (size == 4 && ByteUtils.toInt(headerBytes) == -573785174) {
                    nextByte = fileInputStream.read(sizeFlag);
                    if (nextByte == -1) break;
                    if (nextByte != 4) {
                        Logger.logWarning(XorStringDecoder._se_v1("").intern());
                        break;
                    }
                    size = ByteUtils.toInt(sizeFlag);
                    // The 1..4096 range matches the limit appendRecords enforces, so any other
                    // length means the file is damaged.
                    if (size <= 0 || size > 4096) {
                        Logger.logWarning(XorStringDecoder._se_v1("").intern());
                        break;
                    }
                    byte[] record = new byte[size];
                    if (fileInputStream.read(record) != size) {
                        Logger.logWarning(XorStringDecoder._se_v1("").intern());
                        break;
                    }
                    String recordString = this.decodeRecord(record);
                    if (TextUtils.isEmpty(recordString)) continue;
                    records.add(recordString);
                    continue;
                }
                Logger.logWarning(XorStringDecoder._se_v1("").intern());
                break;
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
        return records;
    }

    /**
     * Either argument may be null. The lock is released only if it is still valid; a release error
     * is logged, and the file is closed regardless.
     */
    private static void releaseLock(RandomAccessFile randomAccessFile, FileLock fileLock) {
        if (fileLock != null && fileLock.isValid()) {
            try {
                fileLock.release();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
        IoUtils.closeQuietly(randomAccessFile);
    }

    /**
     * Writes one app's events to the first numbered file still under the size cap, using the first
     * event's app id for all of them. The candidates are the external directory plus appId
     * followed by 0 to 99, so appId 42 tries ".../420" through ".../4299". Returns the events not
     * yet written when the file reaches the cap, or null when it finished, found no free file or
     * failed.
     */
    private StatsBaseEvent[] appendRecords(StatsBaseEvent[] events) {
        StatsBaseEvent event = events[0];
        File directory = this.context.getExternalFilesDir(XorStringDecoder._se_v1("").intern());
        String appId = String.valueOf(event.appId);
        String outputFilePath = null;
        if (directory != null) {
            String basePath = directory.getAbsolutePath() + File.separator + appId;
            for (int i = 0; i < 100; ++i) {
                String candidatePath = basePath + i;
                // isAvailable is true for a missing file or a file under 5 MiB, so the lowest such
                // index is chosen.
                if (!ReportManager.isAvailable(this.context, candidatePath)) continue;
                outputFilePath = candidatePath;
                break;
            }
        }
        // With no external storage or all 100 files full, returns null. upload then stops for this
        // app, and its events are lost when the map is cleared.
        if (TextUtils.isEmpty(outputFilePath)) {
            return null;
        }
        RandomAccessFile lockFile = null;
        FileLock lockObject = null;
        BufferedOutputStream outputStream = null;
        try {
            File file = new File(outputFilePath + XorStringDecoder._se_v1("").intern());
            IoUtils.ensureFileExists(file);
            lockFile = new RandomAccessFile(file, XorStringDecoder._se_v1("").intern());
            // The lock is held for the whole write, so a reader locking the same lock file never
            // sees half-written records.
            lockObject = lockFile.getChannel().lock();
            File outputFile = new File(outputFilePath);
            // Append mode adds the new records after those already in the file.
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile, true));
            int i = 0;
            for (StatsBaseEvent statsBaseEvent : events) {
                StatsBaseEvent[] remainingEvents;
                byte[] data;
                if (statsBaseEvent == null) continue;
                data = this.encodeRecord(statsBaseEvent.toJsonString());
                // Skips empty, failed or over-4096-byte encodings with a warning, because
                // readRecords would stop at such a length.
                if (data == null || data.length <= 0 || data.length > 4096) {
                    Logger.logWarning(XorStringDecoder._se_v1("").intern());
                    continue;
                }
                // The cap is checked before each record, so a file can end up to one record past 5
                // MiB. Once the cap is reached, the array from index i onward is returned for the
                // next file.
                if (!ReportManager.isAvailable(this.context, outputFilePath)) {
                    remainingEvents = new StatsBaseEvent[events.length - i];
                    System.arraycopy(events, i, remainingEvents, 0, remainingEvents.length);
                    return remainingEvents;
                }
                // Each record is the marker, then the payload length, then the payload. The two
                // ints are written as 4 big-endian bytes by ByteUtils.
                outputStream.write(ByteUtils.toBytes(-573785174));
                outputStream.write(ByteUtils.toBytes(data.length));
                outputStream.write(data);
                // Flushing after each record puts every finished record on disk before the next
                // one is encoded.
                outputStream.flush();
                ++i;
            }
        } catch (Exception e) {
            Logger.logError(XorStringDecoder._se_v1("").intern(), e);
        } finally {
            IoUtils.closeQuietly(outputStream);
            EventCacheManager.releaseLock(lockFile, lockObject);
        }
        return null;
    }

    /**
     * With the config disabled, returns the plain UTF-8 bytes. Otherwise it Base64-encodes the
     * UTF-8 bytes without line breaks and AES-encrypts them with the key from
     * ReportManager.keyBytes, an MD5 digest of the app key. Returns null for empty input, a
     * missing app key, a UTF-8 form of one byte or less, or an encryption failure.
     */
    private byte[] encodeRecord(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        if (!StatsDispatcher.getInstance(this.context).getConfig().enabled) {
            return StringUtils.toUtf8(data);
        }
        String recordKey = ReportManager.appKey(this.context);
        byte[] dataBytes = StringUtils.toUtf8(data);
        if (TextUtils.isEmpty(recordKey) || dataBytes == null || dataBytes.length <= 1) {
            return null;
        }
        byte[] keyBytes = ReportManager.keyBytes(recordKey);
        if (keyBytes != null && keyBytes.length > 1) {
            try {
                byte[] encodedData = Base64.encode(dataBytes, Base64.NO_WRAP);
                return AesCipher.encrypt(keyBytes, encodedData);
            } catch (Exception e) {
                Logger.logException(e);
                return null;
            }
        }
        return null;
    }

}
