/*
 * Downloads an update package for a given package name into a local file, and resumes a partial
 * download when the cached metadata still matches. download checks the parameters, storage state,
 * target directory and free space. runDownload then loads the per-package UpdateInfo cache and
 * either reuses a finished file, seeks to the stored offset, or starts over. The HttpDownloader
 * writes through the stream from openProgressStream, which saves the received byte count back into
 * the cache and reports progress. Results reach the caller through notifyCallback, which is
 * synchronized with setCallback so that cancel can detach the callback.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.FileUtil;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Download updater.
 *
 */
public class UpdateDownloader implements Updater {
    /**
     * Limit on the running byte count, which is 209,715,200 bytes. Past it, writes still reach the
     * file but progress is no longer published.
     */
    private static final int MAX_LENGTH = 200 * 1024 * 1024;

    public final Context context;

    /**
     * Shared by cancel and runDownload, and closed in runDownload's finally block after each
     * attempt.
     */
    public final Downloader downloader;

    /**
     * Per-package record of url, size, hash and progress counters. It is reloaded at the start of
     * each runDownload and updated as bytes arrive.
     */
    public final UpdateInfo cache;

    public Callback callback;

    /**
     * Set by download before runDownload runs, used by the hash checks, and passed with every
     * callback status.
     */
    public File targetFile;

    /**
     * UpdateDownloader constructor.
     *
     * @param context context instance
     */
    public UpdateDownloader(Context context) {
        this.downloader = new HttpDownloader();
        this.cache = new UpdateInfo();
        // Keeps the application context so the downloader does not hold on to a short-lived
        // context.
        this.context = context.getApplicationContext();
    }

    public final synchronized void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Synchronized with setCallback, so a status is not delivered to a callback that cancel is
     * clearing at the same moment. If no callback is set, the status is dropped.
     */
    public final synchronized void notifyCallback(int result, int progress, int max) {
        if (callback != null) {
            callback.onStatus(result, progress, max, targetFile);
        }
    }

    @Override
    public void cancel() {
        HMSLog.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        // Clearing the callback first means statuses raised while the transfer winds down are
        // dropped.
        setCallback(null);
        downloader.cancel();
    }

    @Override
    public void download(Callback callback, DownloadParams downloadParams) {
        Checker.checkNonNull(callback, XorStringDecoder._se_v1("").intern());
        String tag = XorStringDecoder._se_v1("").intern();
        HMSLog.i(tag, XorStringDecoder._se_v1("").intern());

        setCallback(callback);

        if (downloadParams == null || !downloadParams.isValid()) {
            HMSLog.e(tag, XorStringDecoder._se_v1("").intern());
            notifyCallback(2201, 0, 0);
            return;
        }

        String state = Environment.getExternalStorageState();
        // Continues only when the external storage state equals the expected value; otherwise it
        // reports 2204.
        if (!XorStringDecoder._se_v1("").intern().equals(state)) {
            HMSLog.e(tag, XorStringDecoder._se_v1("").intern());
            notifyCallback(2204, 0, 0);
            return;
        }

        String packageName = downloadParams.packageName;
        if (TextUtils.isEmpty(packageName)) {
            HMSLog.e(tag, XorStringDecoder._se_v1("").intern());
            notifyCallback(2201, 0, 0);
            return;
        }

        targetFile = UpdateProvider.getLocalFile(context, packageName + XorStringDecoder._se_v1("").intern());
        if (targetFile == null) {
            HMSLog.e(tag, XorStringDecoder._se_v1("").intern());
            notifyCallback(2204, 0, 0);
            return;
        }

        File parentFile = targetFile.getParentFile();
        // mkdirs returns false when the directory already exists, so isDirectory is checked before
        // this counts as a failure.
        if (parentFile == null || (!parentFile.mkdirs() && !parentFile.isDirectory())) {
            HMSLog.e(tag, XorStringDecoder._se_v1("").intern());
            notifyCallback(2201, 0, 0);
            return;
        }

        long freeSpace = parentFile.getUsableSpace();
        // Requires usable space of three times the package size. For example, a 50 MB package
        // needs at least 150 MB free, or the result is 2203.
        if (freeSpace < downloadParams.size * 3) {
            HMSLog.e(tag, XorStringDecoder._se_v1("").intern());
            notifyCallback(2203, 0, 0);
            return;
        }

        try {
            runDownload(downloadParams);
        } catch (DownloadCancelledException e) {
            HMSLog.w(tag, XorStringDecoder._se_v1("").intern());
            notifyCallback(2101, 0, 0);
        }
    }

    /**
     * executing the download operation.
     *
     * @param params download parameters
     * @throws DownloadCancelledException if downloader cancelled
     */
    public void runDownload(DownloadParams params) throws DownloadCancelledException {
        String tag = XorStringDecoder._se_v1("").intern();
        HMSLog.i(tag, XorStringDecoder._se_v1("").intern());

        PresizedFileStream fileOutputStream = null;
        try {
            String packageName = params.packageName;
            if (TextUtils.isEmpty(packageName)) {
                HMSLog.e(tag, XorStringDecoder._se_v1("").intern());
                notifyCallback(2201, 0, 0);
                return;
            }
            // Loads the stored record for this package so an earlier attempt can be reused or
            // resumed.
            cache.load(getContext(), packageName);
            if (cache.matches(params.url, params.size, params.hash)) {
                // When getRetryCount equals getVersionCode, the existing file is only
                // hash-checked. If the hash does not match, the record is reset and the file is
                // rewritten from the start.
                if (cache.getRetryCount() == cache.getVersionCode()) {
                    if (FileUtil.verifyHash(params.hash, targetFile)) {
                        notifyCallback(2000, 0, 0);
                        return;
                    } else {
                        cache.setVersionInfo(params.url, params.size, params.hash);
                        fileOutputStream = openProgressStream(targetFile, params.size, packageName);
                    }
                } else {
                    // Earlier partial attempt: the file is reopened and the stream seeks to the
                    // stored count, so new bytes follow the ones already written.
                    fileOutputStream = openProgressStream(targetFile, params.size, packageName);
                    fileOutputStream.seek(cache.getRetryCount());
                }
            } else {
                // The url, size or hash differs, so the new values are recorded and the file is
                // written afresh.
                cache.setVersionInfo(params.url, params.size, params.hash);
                fileOutputStream = openProgressStream(targetFile, params.size, packageName);
            }

            int statusCode = downloader.download(
                    params.url, fileOutputStream, cache.getRetryCount(), cache.getVersionCode(), context);
            // Both 200 and 206 count as a completed transfer, because a resumed request can return
            // partial content. The file's hash then decides between 2000 and 2202.
            if (statusCode == HttpURLConnection.HTTP_OK
                    || statusCode == HttpURLConnection.HTTP_PARTIAL) {
                if (FileUtil.verifyHash(params.hash, targetFile)) {
                    notifyCallback(2000, 0, 0);
                } else {
                    notifyCallback(2202, 0, 0);
                }
            } else {
                HMSLog.e(tag, XorStringDecoder._se_v1("").intern() + statusCode);
                notifyCallback(2201, 0, 0);
            }
        } catch (IOException ex) {
            // Any IOException, including one from loading the cache or opening the file, ends in
            // 2201.
            HMSLog.e(tag, XorStringDecoder._se_v1("").intern() + ex.getMessage());
            notifyCallback(2201, 0, 0);
        } finally {
            // The connection and the file stream are closed on every path, including when a
            // cancellation propagates out of this method.
            downloader.close();
            IOUtils.closeQuietly(fileOutputStream);
        }
    }

    public final PresizedFileStream openProgressStream(
        File outFile, final int size, final String packageName)
        throws IOException {
        PresizedFileStream stream =
                new PresizedFileStream(outFile, size) {
                    /**
                     * Minimal number of milliseconds between when progress update is published.
                     */
                    private static final long TIME_INTERVAL = 1000;

                    public long lastReportTime = 0;
                    // Starts from the cached count, so progress on a resumed download continues
                    // from the seek position instead of zero.
                    public int received = cache.getRetryCount();

                    @Override
                    public void write(byte[] buffer, int offset, int count) throws IOException {
                        super.write(buffer, offset, count);
                        received += count;
                        if (received > MAX_LENGTH) {
                            return;
                        }
                        long curTime = System.currentTimeMillis();
                        // Publishes at most about once per second. Math.abs keeps reporting going
                        // if the system clock moves backwards.
                        if (Math.abs(curTime - lastReportTime) > TIME_INTERVAL) {
                            lastReportTime = curTime;
                            publishProgress(received);
                        }
                        // The chunk that brings received to size is always published, even inside
                        // the one-second window, so the caller sees completion. That chunk can be
                        // published twice.
                        if (received == size) {
                            publishProgress(received);
                        }
                    }

                    public final void publishProgress(int receivedSize) {
                        // Saves the count so a later runDownload can resume from it, then reports
                        // 2100 with the received count and the total size.
                        UpdateDownloader.this.cache.updateRetryCount(
                                UpdateDownloader.this.getContext(), receivedSize, packageName);
                        UpdateDownloader.this.notifyCallback(
                                2100,
                                receivedSize,
                                size);
                    }
                };
        return stream;
    }

    /**
     * Get context.
     *
     * @return app context
     */
    public Context getContext() {
        return context;
    }
}
