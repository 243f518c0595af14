/*
 * Keeps per-file running totals of summary events on disk and turns them back into JSON records.
 * Each line pairs a composite key from keyOf with a duration-and-count value. appendRecords holds
 * an exclusive lock on a sibling lock file while it reads the whole file with readMap, adds the
 * new totals and rewrites it with writeMap. readRecords takes the same lock and converts each
 * valid line to JSON through parseRecord and parseValues. Bad lines and parse failures are logged
 * or skipped, never thrown.
 */
package com.xiaomi.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.IoUtils;
import com.xiaomi.stats.data.StatsBaseEvent;
import com.xiaomi.stats.data.StatsSummaryEvent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CacheFileUtils {
    /**
     * Joins appId, appVersion, networkType and type with a decoded separator. Duration and count
     * are left out, so events differing only in those share a key and are summed together.
     * parseRecord reverses this split.
     */
    public static String keyOf(StatsSummaryEvent statsSummaryEvent) {
        StringBuilder sb = new StringBuilder();
        sb.append(statsSummaryEvent.appId);
        String str = XorStringDecoder._se_v1("").intern();
        sb.append(str);
        sb.append(statsSummaryEvent.appVersion);
        sb.append(str);
        sb.append(statsSummaryEvent.networkType);
        sb.append(str);
        sb.append(statsSummaryEvent.type);
        return sb.toString();
    }

    /**
     * Returns an empty list when the path is empty or the file is missing. An exception part-way
     * through stops reading but still returns the records collected so far.
     */
    public static List<String> readRecords(String str) {
        List<String> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(str) && new File(str).exists()) {
            FileLock fileLock = null;
            File lockFile = null;
            RandomAccessFile randomAccessFile = null;
            BufferedReader bufferedReader = null;
            try {
                lockFile = new File(str + XorStringDecoder._se_v1("").intern());
                IoUtils.ensureFileExists(lockFile);
                randomAccessFile = new RandomAccessFile(lockFile, XorStringDecoder._se_v1("").intern());
                // lock() blocks until no other holder of this lock file remains, so a concurrent
                // appendRecords on the same path cannot rewrite the file mid-read.
                fileLock = randomAccessFile.getChannel().lock();
                bufferedReader = new BufferedReader(new FileReader(str));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    String[] split = readLine.split(XorStringDecoder._se_v1("").intern());
                    // A line needs a non-empty key part and value part. parseRecord or parseValues
                    // rejecting either part drops the line silently.
                    if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                        StatsSummaryEvent parseRecord = parseRecord(split[0]);
                        long[] parseValues;
                        if (parseRecord != null && (parseValues = parseValues(split[1])) != null) {
                            parseRecord.duration = parseValues[0];
                            parseRecord.count = parseValues[1];
                        } else {
                            parseRecord = null;
                        }
                        if (parseRecord != null) {
                            arrayList.add(parseRecord.toJsonString());
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                if (fileLock != null && fileLock.isValid()) {
                    try {
                        fileLock.release();
                    } catch (IOException e) {
                        Logger.logException(e);
                    }
                }
                IoUtils.closeQuietly(randomAccessFile);
                IoUtils.closeQuietly(bufferedReader);
                if (lockFile != null) {
                    // The lock file is deleted after reading, whereas appendRecords leaves its
                    // lock file in place.
                    lockFile.delete();
                }
            }
        }
        return arrayList;
    }

    /**
     * Does nothing for a null or empty map, so an existing file is kept rather than emptied.
     * Otherwise the file is replaced wholesale, one line per key in HashMap iteration order, which
     * is unspecified.
     */
    private static void writeMap(String str, HashMap<String, String> hashMap) {
        if (!TextUtils.isEmpty(str) && hashMap != null && hashMap.size() != 0) {
            File file = new File(str);
            if (file.exists()) {
                file.delete();
            }
            BufferedWriter bufferedWriter = null;
            try {
                bufferedWriter = new BufferedWriter(new FileWriter(file));
                for (String str2 : hashMap.keySet()) {
                    String value = hashMap.get(str2);
                    bufferedWriter.write(str2 + XorStringDecoder._se_v1("").intern() + value);
                    bufferedWriter.newLine();
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                IoUtils.closeQuietly(bufferedWriter);
            }
        }
    }

    /**
     * Callers must pass StatsSummaryEvent instances; any other type fails the cast, is caught as a
     * Throwable and abandons the whole batch without writing.
     */
    public static void appendRecords(String str, StatsBaseEvent[] statsBaseEventArr) {
        if (statsBaseEventArr.length > 0 && !TextUtils.isEmpty(str)) {
            FileLock fileLock = null;
            RandomAccessFile randomAccessFile = null;
            try {
                File file = new File(str + XorStringDecoder._se_v1("").intern());
                IoUtils.ensureFileExists(file);
                randomAccessFile = new RandomAccessFile(file, XorStringDecoder._se_v1("").intern());
                fileLock = randomAccessFile.getChannel().lock();
                // readMap does no locking itself; it is called only after the lock above is held,
                // so the read, merge and rewrite act as one step.
                HashMap<String, String> readMap = readMap(str);
                for (StatsBaseEvent statsBaseEvent : statsBaseEventArr) {
                    if (statsBaseEvent != null) {
                        StatsSummaryEvent statsSummaryEvent = (StatsSummaryEvent) statsBaseEvent;
                        String keyOf = keyOf(statsSummaryEvent);
                        long j = statsSummaryEvent.duration;
                        long j2 = statsSummaryEvent.count;
                        // Only events with a non-empty key, positive duration and non-negative
                        // count are stored; the rest are skipped.
                        if (!TextUtils.isEmpty(keyOf) && j > 0 && j2 >= 0) {
                            String str2 = readMap.get(keyOf);
                            String intern = XorStringDecoder._se_v1("").intern();
                            if (TextUtils.isEmpty(str2)) {
                                readMap.put(keyOf, j + intern + j2);
                            } else {
                                long[] parseValues = parseValues(str2);
                                if (parseValues == null || parseValues[0] <= 0 || parseValues[1] < 0) {
                                    readMap.put(keyOf, j + intern + j2);
                                } else {
                                    // Sums with the stored totals. For example, stored 30 and 2
                                    // plus an event with duration 10 and count 1 gives 40 and 3. A
                                    // stored value that is unparseable or out of range is
                                    // overwritten by the new event's values instead.
                                    readMap.put(keyOf, (j + parseValues[0]) + intern + (j2 + parseValues[1]));
                                }
                            }
                        }
                    }
                }
                writeMap(str, readMap);
            } catch (Throwable th) {
                Logger.logError(XorStringDecoder._se_v1("").intern());
            } finally {
                if (fileLock != null && fileLock.isValid()) {
                    try {
                        fileLock.release();
                    } catch (IOException e) {
                        Logger.logException(e);
                    }
                }
                IoUtils.closeQuietly(randomAccessFile);
            }
        }
    }

    /**
     * Returns {0, 0} rather than null when the text splits into fewer than two parts.
     * appendRecords then treats that as invalid because the duration is not positive. Null comes
     * back only when a number fails to parse or the input is null.
     */
    private static long[] parseValues(String str) {
        long[] jArr = new long[2];
        try {
            String[] split = str.split(XorStringDecoder._se_v1("").intern());
            if (split.length >= 2) {
                jArr[0] = Long.parseLong(split[0].trim());
                jArr[1] = Long.parseLong(split[1].trim());
            }
            return jArr;
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    /**
     * Builds a key-to-value map from the file. A key repeated on a later line overwrites the
     * earlier value, and unreadable files yield an empty or partial map.
     */
    private static HashMap<String, String> readMap(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(str) && new File(str).exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(str));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    String[] split = readLine.split(XorStringDecoder._se_v1("").intern());
                    if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                        hashMap.put(split[0], split[1]);
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                IoUtils.closeQuietly(bufferedReader);
            }
        }
        return hashMap;
    }

    /**
     * Returns null unless the key splits into at least four non-empty parts and the first, third
     * and fourth parse as ints. The second part is kept as the version string.
     */
    private static StatsSummaryEvent parseRecord(String str) {
        String[] strArr;
        StatsSummaryEvent statsSummaryEvent = null;
        try {
            if (TextUtils.isEmpty(str)) {
                strArr = null;
            } else {
                strArr = str.split(XorStringDecoder._se_v1("").intern());
            }
            if (strArr != null && strArr.length >= 4 && !TextUtils.isEmpty(strArr[0]) && !TextUtils.isEmpty(strArr[1]) && !TextUtils.isEmpty(strArr[2]) && !TextUtils.isEmpty(strArr[3])) {
                statsSummaryEvent = new StatsSummaryEvent();
                statsSummaryEvent.appId = Integer.parseInt(strArr[0]);
                statsSummaryEvent.appVersion = strArr[1];
                statsSummaryEvent.networkType = Integer.parseInt(strArr[2]);
                statsSummaryEvent.type = Integer.parseInt(strArr[3]);
            }
        } catch (Exception e) {
            Logger.logError(XorStringDecoder._se_v1("").intern());
        }
        return statsSummaryEvent;
    }
}
