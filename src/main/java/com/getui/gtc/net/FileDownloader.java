/*
 * Downloads an entry's content URL to a local file, after a per-entry rate limiter approves it.
 * The limiter keeps a download count and a window start in the download store, keyed by the
 * entry's sequence. It runs before any network call and writes its state back on every call, so a
 * blocked attempt also updates the store.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.db.CacheStore;
import com.getui.gtc.entity.EntryCache;

import java.io.File;

public final class FileDownloader {

    public static void downloadFile(EntryCache.Entry entry, String filePath) throws Exception {
        //check rate limit before download
        if (checkRateLimit(entry)) throw new RuntimeException(XorStringDecoder.decode("").intern());

        Request request = new Request.Builder()
                .url(entry.content)
                .method(XorStringDecoder.decode("").intern())
                .build();

        // download file
        Response response = HttpClientHolder.client.newCall(request).execute();

        // A missing body fails with an exception instead of producing a file.
        if (response.body() == null) throw new RuntimeException(XorStringDecoder.decode("").intern());

        response.body().file(new File(filePath));
    }

    /**
     * A count of zero or more is the number of downloads in the current hour, and -1 marks a
     * blocked entry. For example, a count of 9 becomes 10 and the call is allowed. At 10 the next
     * call sets -1 and returns true. Later calls within the hour stay blocked. The first call
     * after an hour resets the count to 0 but still returns true, so only the call after it is
     * allowed.
     */
    private static boolean checkRateLimit(EntryCache.Entry entry) {
        boolean overflow = true;

        int downloadCount = CacheStore.getInstance().downloadStore.getDownloadCount(entry.sequence);
        long startTime = CacheStore.getInstance().downloadStore.getDownloadStartTime(entry.sequence);
        int threshold = 10;

        long currentTime = System.currentTimeMillis();

        if (downloadCount >= threshold) {
            // limit reached, block downloads for the next hour
            downloadCount = -1;
            startTime = currentTime;
        } else {
            long interval = currentTime - startTime;

            if (downloadCount < 0) {
                // still blocked; after an hour the counter is reset for the next attempt
                if (interval > 60 * 60 * 1000L) {
                    downloadCount = 0;
                    startTime = currentTime;
                }
            } else {
                if (interval > 60 * 60 * 1000L) {
                    // reset the counter
                    downloadCount = 0;
                    startTime = currentTime;
                    overflow = false;
                } else {
                    downloadCount++;
                    overflow = false;
                }
            }
        }

        CacheStore.getInstance().downloadStore.saveDownloadState(entry.sequence, startTime, downloadCount);
        return overflow;
    }

}
