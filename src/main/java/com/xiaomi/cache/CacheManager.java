/*
 * Aggregates summary events in memory and moves them through disk files to ReportManager. attach
 * supplies a two-level map grouped first by appId and appVersion, then by the keyOf key. add
 * merges into that map, and upload writes each group to a numbered file under the external files
 * directory, then clears the map. sendCachedFiles reads each cached file back as JSON lines,
 * deletes it, and hands the lines to uploadLines. add and upload do nothing until attach has been
 * called.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.ReportManager;
import com.xiaomi.stats.cache.CacheWriter;
import com.xiaomi.stats.data.StatsBaseEvent;
import com.xiaomi.stats.data.StatsSummaryEvent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class CacheManager implements CacheWriter {
    /**
     * Holds the caller's map reference, not a copy. Changes made by add and the clear in upload
     * are therefore visible to whoever passed it in.
     */
    private HashMap<String, HashMap<String, StatsBaseEvent>> cacheMap;
    public Context context;

    public CacheManager(Context context) {
        this.context = context;
    }

    /**
     * Each file is deleted after reading but before its records are sent, so a failure in
     * uploadLines does not leave the file to be read again.
     */
    @Override // com.xiaomi.stats.cache.CacheWriter
    public final void sendCachedFiles() {
        String str = XorStringDecoder._se_v1("").intern();
        String str2 = XorStringDecoder._se_v1("").intern();
        ReportManager.prepareFiles(this.context, str, str2);
        File[] files = ReportManager.listFiles(this.context, str2);
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file != null) {
                    List<String> readRecords = CacheFileUtils.readRecords(file.getAbsolutePath());
                    file.delete();
                    uploadLines(readRecords);
                }
            }
        }
    }

    /**
     * Merges by adding the stored totals into the incoming event and storing that incoming object
     * in place of the old one, so the caller's event is mutated. For example, stored 5 and 1 plus
     * incoming 3 and 1 leaves the incoming object holding 8 and 2.
     */
    @Override // com.xiaomi.stats.cache.CacheWriter
    public final void add(StatsBaseEvent statsBaseEvent) {
        if ((statsBaseEvent instanceof StatsSummaryEvent) && this.cacheMap != null) {
            StatsSummaryEvent statsSummaryEvent = (StatsSummaryEvent) statsBaseEvent;
            StringBuilder sb = new StringBuilder();
            sb.append(statsSummaryEvent.appId);
            sb.append(XorStringDecoder._se_v1("").intern());
            sb.append(statsSummaryEvent.appVersion);
            String sb2 = sb.toString();
            String keyOf = CacheFileUtils.keyOf(statsSummaryEvent);
            HashMap<String, StatsBaseEvent> hashMap = this.cacheMap.get(sb2);
            if (hashMap == null) {
                hashMap = new HashMap<>();
            }
            StatsSummaryEvent statsSummaryEvent2 = (StatsSummaryEvent) hashMap.get(keyOf);
            if (statsSummaryEvent2 != null) {
                statsSummaryEvent.duration += statsSummaryEvent2.duration;
                statsSummaryEvent.count += statsSummaryEvent2.count;
            }
            hashMap.put(keyOf, statsSummaryEvent);
            this.cacheMap.put(sb2, hashMap);
        }
    }

    @Override // com.xiaomi.stats.cache.CacheWriter
    public final void attach(HashMap<String, HashMap<String, StatsBaseEvent>> hashMap) {
        this.cacheMap = hashMap;
    }

    /**
     * Overridable hook through which all read-back records reach ReportManager.
     */
    public void uploadLines(List<String> list) {
        ReportManager.sendReports(this.context, list);
    }

    /**
     * The map is cleared at the end even for groups that got no output file or failed to write.
     */
    @Override // com.xiaomi.stats.cache.CacheWriter
    public final void upload() {
        String fileName;
        String absolutePath;
        String candidatePath;
        if (this.cacheMap == null) {
            return;
        }
        if (this.cacheMap.size() > 0) {
            for (String str2 : this.cacheMap.keySet()) {
                HashMap<String, StatsBaseEvent> hashMap = this.cacheMap.get(str2);
                if (hashMap != null && hashMap.size() > 0) {
                    StatsBaseEvent[] statsBaseEventArr = new StatsBaseEvent[hashMap.size()];
                    hashMap.values().toArray(statsBaseEventArr);
                    // Reading appId and appVersion from the first event works for the whole group,
                    // since add groups events by exactly these two fields.
                    int appId = statsBaseEventArr[0].appId;
                    String appVersion = statsBaseEventArr[0].appVersion;
                    // An invalid appId or empty version gives an empty name, so the candidate
                    // paths are formed from the directory path alone.
                    if (appId <= 0 || TextUtils.isEmpty(appVersion)) {
                        fileName = "";
                    } else {
                        fileName = String.valueOf(appId) + XorStringDecoder._se_v1("").intern() + appVersion;
                    }
                    File externalFilesDir = this.context.getExternalFilesDir(XorStringDecoder._se_v1("").intern());
                    if (externalFilesDir == null) {
                        Logger.logWarning(XorStringDecoder._se_v1("").intern());
                        absolutePath = null;
                    } else {
                        if (!externalFilesDir.exists()) {
                            externalFilesDir.mkdirs();
                        }
                        absolutePath = new File(externalFilesDir, fileName).getAbsolutePath();
                    }
                    String outputFilePath = null;
                    // try up to 20 numbered file names and take the first usable one
                    if (!TextUtils.isEmpty(absolutePath)) {
                        for (int i = 0; i < 20; i++) {
                            candidatePath = absolutePath + i;
                            if (ReportManager.isAvailable(this.context, candidatePath)) {
                                outputFilePath = candidatePath;
                                break;
                            }
                        }
                    }
                    // When none of the twenty candidates is available, nothing is written for this
                    // group.
                    if (!TextUtils.isEmpty(outputFilePath)) {
                        CacheFileUtils.appendRecords(outputFilePath, statsBaseEventArr);
                    }
                }
            }
        }
        this.cacheMap.clear();
    }
}
