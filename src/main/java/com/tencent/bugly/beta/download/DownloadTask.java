/*
 * download increases a generation counter, marks the task running and hands the work to a
 * ThreadPool worker, which streams the URL into saveFile. When the worker ends, it writes the
 * final status only if no newer download has started. stop only sets status 3; the copy loop
 * checks status and generation after each read, so a stopped or superseded fetch returns false.
 * Both fields are volatile for the loop's unlocked reads, while the writes in download and the
 * final status update hold the task's monitor.
 */
package com.tencent.bugly.beta.download;

import com.tencent.bugly.proguard.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads the upgrade package into its save file. Status: 0 new, 1 done, 2 running, 3 stopped, 5 failed.
public class DownloadTask {
    private final String downloadUrl;
    private final File saveFile;
    private final String md5;
    private volatile int status;
    /**
     * Increased by each download call. A worker whose captured value no longer matches has been
     * superseded and must not change status.
     */
    private volatile int generation;

    public DownloadTask(String downloadUrl, File saveFile, String md5) {
        this.downloadUrl = downloadUrl;
        this.saveFile = saveFile;
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public String getMD5() {
        return md5;
    }

    public int getStatus() {
        return status;
    }

    public void stop() {
        status = 3;
    }

    public void download() {
        final int gen;
        synchronized (this) {
            // Example: two quick download calls get generations 1 and 2. The first worker sees
            // that 1 is not 2 and leaves the status to the second worker.
            gen = ++generation;
            status = 2;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = fetch(gen);
                synchronized (DownloadTask.this) {
                    if (gen == generation) {
                        // A failed fetch keeps status 3 if stop was called in the meantime, so a
                        // stop is not reported as failure 5.
                        status = ok ? 1 : (status == 3 ? 3 : 5);
                    }
                }
            }
        });
    }

    private boolean fetch(int gen) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Ten-second connect and read timeouts. A timeout throws IOException, and the fetch
            // returns false.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200, for example 206 or 404, counts as a failure, and saveFile
            // is not opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Opening the output clears any earlier contents of saveFile. try-with-resources
            // closes both streams on every exit.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(saveFile)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Checked after each read, so a stop or a newer download takes effect within
                    // one 4096-byte chunk.
                    if (status != 2 || gen != generation) {
                        return false;
                    }
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
