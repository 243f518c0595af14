/*
 * Sends a gzip-compressed payload over HTTPS and collects the reply as a status code and body
 * text. request builds the connection through createHttpsConnection, writes the compressed body,
 * then reads the success or error stream through a pooled buffer. The latest connection is kept in
 * a field so disconnect can close it, and request disconnects and closes its streams on every
 * exit.
 */
package com.huawei.updatesdk.util.net;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.intern.ByteArrayBuilder;
import com.huawei.updatesdk.intern.FileUtils;
import com.huawei.updatesdk.util.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.SecureSslSocketFactory;

public class HttpClient {
    /**
     * Each request call sets this field, and it is never cleared. disconnect acts on the
     * connection opened last and does nothing before the first request.
     */
    private HttpURLConnection connection = null;

    public static HttpsURLConnection createHttpsConnection(String string, Context context)
            throws IOException, IllegalAccessException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpsURLConnection httpsURLConnection =
                (HttpsURLConnection) new URL(string).openConnection();
        httpsURLConnection.setSSLSocketFactory(SecureSslSocketFactory.getInstance(context));
        httpsURLConnection.
                setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

        return httpsURLConnection;
    }

    // GZIP-compresses the request body.
    private byte[] compress(byte[] data) {
        String message = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        ByteArrayOutputStream outStream;
        DataOutputStream zipOutStream;
        byte[] byteArray;
        outStream = null;
        zipOutStream = null;
        try {
            outStream = new ByteArrayOutputStream();
            zipOutStream = new DataOutputStream(
                    new GZIPOutputStream(outStream, data.length));
            zipOutStream.write(data, 0, data.length);
            zipOutStream.flush();
        } catch (IOException e) {
            LogUtil.logError(tag, message, e);
        } finally {
            // Closing the gzip stream writes the remaining deflated data and the trailer into
            // outStream. flush alone leaves that output in the deflater, so toByteArray must run
            // after this close.
            if (zipOutStream != null) {
                try {
                    zipOutStream.close();
                } catch (IOException e) {
                    LogUtil.logError(tag, message, e);
                }
            }
        }
        byteArray = outStream.toByteArray();

        return byteArray;
    }

    public Response request(String url, String payload, String encoding, String userAgent,
            Context context) throws IOException, IllegalAccessException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        ByteArrayBuilder byteArrayBuilder;
        byte[] buffer;
        int readLength;
        Response response = new Response();

        BufferedInputStream bufferedInputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            connection = createHttpsConnection(url, context);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
            connection.setRequestProperty(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern());
            connection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            connection.setRequestProperty(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern());
            connection.setRequestProperty(XorStringDecoder._se_v1("").intern(), userAgent);
            dataOutputStream =
                    new DataOutputStream(connection.getOutputStream());

            // The payload is encoded with the caller's charset before compression. An unknown
            // charset name throws UnsupportedEncodingException, which is an IOException, after the
            // output stream is already open.
            dataOutputStream.write(compress(payload.getBytes(encoding)));
            dataOutputStream.flush();

            int statusCode = connection.getResponseCode();
            Response.setStatusCode(response, statusCode);
            // Only status 200 reads the normal stream. Any other status, such as 404 or 500, reads
            // the error stream, so the server's error body still reaches the caller.
            InputStream stream = statusCode == HttpURLConnection.HTTP_OK ? connection.getInputStream()
                    : connection.getErrorStream();
            if (stream == null) {
                return response; // no body: the content stays null, as for an empty one
            }
            bufferedInputStream = new BufferedInputStream(stream);

            byteArrayBuilder = new ByteArrayBuilder();
            // The pooled array may still hold bytes from an earlier use, which is why each pass
            // appends only readLength bytes of it.
            buffer = BufferPool.getInstance().obtain();
            do {
                readLength = bufferedInputStream.read(buffer);
                if (readLength == -1) {
                    // The buffer goes back to the pool only at a clean end of stream. If a read
                    // throws, the buffer is simply not reused.
                    BufferPool.getInstance().release(buffer);

                    Response.setContent(response, byteArrayBuilder.asString());
                    return response;
                }

                byteArrayBuilder.append(buffer, readLength);
            } while (true);
        } finally {
            // This runs on every exit, including the early return and any thrown exception. It
            // disconnects the connection and quietly closes both streams, either of which may
            // still be null.
            if (connection != null) {
                connection.disconnect();
            }

            FileUtils.closeQuietly(dataOutputStream);

            FileUtils.closeQuietly(bufferedInputStream);
        }
    }

    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }

    }

    /**
     * statusCode stays 0 until it is set, and content stays null when the reply has no body
     * stream.
     */
    public static class Response {

        private String content;
        private int statusCode;

        public static int setStatusCode(Response response, int statusCode) {
            response.statusCode = statusCode;
            return statusCode;
        }

        public static String setContent(Response response, String content) {
            response.content = content;
            return content;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getContent() {
            return content;
        }

    }
}
