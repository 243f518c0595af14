/*
 * Wraps another Updater so that download work runs off the caller's thread and status reports come
 * back on the main thread. download queues the delegate's download on one shared single-thread
 * executor, so downloads from all instances run one after another. The caller's callback is
 * replaced by one that re-posts each status call to the main looper. cancel skips the executor and
 * reaches the delegate directly on the calling thread.
 */
package com.huawei.hms.availableupdate;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncDownloader
        implements Updater {
    /**
     * Static, so every AsyncDownloader shares it; with a single worker thread, a second download
     * waits until the first delegate call has returned.
     */
    public static final Executor executor
        = Executors
            .newSingleThreadExecutor();

    public final Updater delegate;

    /**
     * Checker rejects a null delegate here, so the later calls to cancel and download use it
     * without a null check.
     */
    public AsyncDownloader(Updater delegate) {
        Checker.checkNonNull(delegate,
            XorStringDecoder._se_v1("").intern());
        this.delegate = delegate;
    }

    public static Updater getDelegate(
            AsyncDownloader downloader) {
        return downloader.delegate;
    }

    public static Callback
            wrapForMainThread(
                Callback callback) {
        return postToMainThread(callback);
    }

    // Forwards every callback invocation to the main thread.
    public static Callback
            postToMainThread(
                final Callback
                    callback) {
        // Each status call is posted to the main looper's queue rather than run in place, so the
        // wrapped callback never runs on the worker thread and sees updates in the order they were
        // posted.
        return new Callback() {
            @Override
            public void onStatus(
                    final int resultCode,
                    final int errorCode,
                    final int progress,
                    final File downloadedFile) {
                // A new Handler bound to the main looper is created for every update; the
                // parameters are final so the Runnable can capture them.
                new Handler(
                    Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStatus(
                                resultCode,
                                errorCode,
                                progress,
                                downloadedFile);
                        }
                    });
            }

            @Override
            public void onStatus(
                    final int type,
                    final DownloadParams
                        updateParam) {
                new Handler(
                    Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStatus(
                                type,
                                updateParam);
                        }
                    });
            }
        };
    }

    @Override
    public void cancel() {
        // Runs synchronously on the caller's thread, so it can reach the delegate while a download
        // is still running on the worker thread.
        delegate.cancel();
    }

    @Override
    public void download(
            final Callback callback,
            final DownloadParams params) {
        // Returns at once; the delegate's download and its status calls start later on the worker
        // thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                getDelegate(
                    AsyncDownloader.this)
                    .download(
                        wrapForMainThread(
                            callback),
                        params);
            }
        });
    }
}
