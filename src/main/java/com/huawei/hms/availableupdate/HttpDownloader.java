/*
 * Downloads a URL over HTTPS into an output stream, optionally resuming from a byte range.
 * download opens the connection through openConnection2, sends the request, checks the status and
 * copies the body through copyStream. cancel and close change the shared volatile state from any
 * thread. copyStream polls that state after each chunk and aborts with DownloadCancelledException
 * once it sees the cancelled value. A non-HTTPS URL leaves connection null, and download then
 * returns -1.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import unnamed.SecureSslSocketFactory;

public class HttpDownloader implements Downloader {
    // Connection states: idle / connection opened / download cancelled
    private static final int STATE_IDLE = -1;
    private static final int STATE_RUNNING = 0;
    private static final int STATE_CANCELLED = 1;

    public HttpsURLConnection connection;

    /**
     * Volatile so a cancel() from another thread is seen by the copy loop without locking.
     * openConnection2 sets it to running, which overwrites a cancel made before the connection
     * opened.
     */
    public volatile int state = STATE_IDLE;

    @Override
    public int download(String urlString, OutputStream out, int rangeStart, int rangeEnd, Context context)
            throws IOException, DownloadCancelledException {
        InputStream in = null;
        try {
            openConnection2(urlString, context);
            // Null when the URL is not HTTPS; -1 tells the caller that no request was sent.
            if (connection == null) {
                HMSLog.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                return -1;
            }
            connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
            // A range header is added only for a positive start. For example, start 1024 and end
            // 4095 give the constant prefix, 1024, the constant separator and 4095.
            if (rangeStart > 0) {
                connection.addRequestProperty(XorStringDecoder._se_v1("").intern(),
                        XorStringDecoder._se_v1("").intern() + rangeStart + XorStringDecoder._se_v1("").intern() + rangeEnd);
            }
            int responseCode = connection.getResponseCode();
            // A ranged request counts only on 206 Partial Content and a full request only on 200
            // OK. Any other code is returned without reading the body, leaving out untouched.
            if (((rangeStart > 0 && responseCode == HttpURLConnection.HTTP_PARTIAL) || (rangeStart <= 0 && responseCode == HttpURLConnection.HTTP_OK))) {
                in = connection.getInputStream();
                InputStream bufferedIn = new BufferedInputStream(in, 4096);
                copyStream(bufferedIn, out);
                out.flush();
            }
            return responseCode;
        } finally {
            // Only the response stream is closed here; the connection itself stays open until
            // close() disconnects it.
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public void cancel() {
        state = STATE_CANCELLED;
    }

    public final void copyStream(InputStream in, OutputStream out) throws IOException, DownloadCancelledException {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            // The check comes after the write, so once cancel() is called at most one more
            // 4096-byte chunk reaches out before the exception.
            if (state == STATE_CANCELLED) {
                throw new DownloadCancelledException(XorStringDecoder._se_v1("").intern());
            }
        }
    }

    public final void openConnection2(String url, Context context) throws IOException {
        if (state == STATE_RUNNING) {
            HMSLog.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        }
        // No request is sent yet; it goes out when download calls getResponseCode.
        URLConnection rawConn = (new URL(url)).openConnection();
        if (rawConn == null) {
            HMSLog.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return;
        }
        if (rawConn instanceof HttpsURLConnection) {
            connection = (HttpsURLConnection) rawConn;
            try {
                SecureSslSocketFactory sslSocketFactory = SecureSslSocketFactory.getInstance(context);
                if (sslSocketFactory != null) {
                    connection.setSSLSocketFactory((sslSocketFactory));
                }
                connection.setSSLSocketFactory(sslSocketFactory);
            } catch (KeyManagementException | NoSuchAlgorithmException | IOException | CertificateException | KeyStoreException | IllegalArgumentException| IllegalAccessException exception) {
                HMSLog.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + exception.getMessage());
                throw new IOException(XorStringDecoder._se_v1("").intern());
            }
            // Connect and read each time out after 30 seconds.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            // Marked running only after the connection is fully configured.
            state = STATE_RUNNING;
        } else {
            HMSLog.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            connection = null;
        }
    }

    @Override
    public void close() {
        // Resets state to idle, then disconnects if a connection was ever opened; the connection
        // field keeps its reference afterwards.
        state = STATE_IDLE;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
