/*
 * Builds and sends HTTP requests over HttpURLConnection and returns each response body as a byte
 * array. Every request goes through createConnection, which sets the method, default timeouts and
 * three headers. The caller then overrides the timeouts, writes any body and hands the connection
 * to readResponse, which reads either the error stream or the normal stream. Query strings and
 * form bodies both come from buildQueryString, while multipart uploads write boundary-separated
 * parts straight to the output stream. Each sending method disconnects in a finally block, so a
 * connection serves a single request; postData is the only public method.
 */
package com.igexin.push.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import lombok.SneakyThrows;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpUtil {
    public static final String queryPrefix = "";
    public static final String bodyPrefix = "";
    private static final String boundaryPrefix = "";
    private static final String METHOD_GET = "GET";
    private static final String suffix = "";

    /**
     * Thirty seconds, applied in createConnection. Every sending method in this class then
     * replaces it with its own connect and read timeouts.
     */
    private static final int DEFAULT_TIMEOUT_MS = 30000;

    /**
     * Decodes the whole stream as text in the given charset, reading 256 chars at a time. The loop
     * ends when read returns 0 or -1. The finally block closes the stream even when decoding
     * fails.
     */
    private static String readStream(InputStream input, String charset)
            throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    input, charset));
            StringWriter writer = new StringWriter();

            char[] buffer = new char[256];
            int n = 0;
            while ((n = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, n);
            }

            return writer.toString();
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * Looks through the parameters of a Content-Type value for the one that starts with a fixed
     * prefix and returns the trimmed text after its first separator. Only the first matching part
     * is checked: if its value is missing or empty, the loop breaks and the fixed default is
     * returned, the same as for an empty or null header.
     */
    private static String extractCharset(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            String[] parts = contentType.split(XorStringDecoder._se_v1("").intern());
            for (String part : parts) {
                part = part.trim();
                if (part.startsWith(XorStringDecoder._se_v1("").intern())) {
                    // A limit of 2 splits only at the first separator, so a value that contains
                    // the separator again stays whole in split[1].
                    String[] split = part.split(XorStringDecoder._se_v1("").intern(), 2);
                    if (split.length == 2 && !TextUtils.isEmpty(split[1])) {
                        return split[1].trim();
                    }
                    break;
                }
            }
        }
        return XorStringDecoder._se_v1("").intern();
    }

    /**
     * Returns null for a null or empty map, which callers treat as no query or body. If every
     * entry is skipped, the result is an empty string. Only values are URL-encoded; names are
     * appended as they are. Encoding errors are rethrown unchecked through SneakyThrows.
     */
    @SneakyThrows
    private static String buildQueryString(Map<String, String> params,
                                           String charset) {
        if (params == null || params.isEmpty()) {
            return null;
        }

        // An empty charset falls back to a fixed default, because URLEncoder.encode rejects an
        // empty charset name.
        if (TextUtils.isEmpty(charset)) {
            charset = XorStringDecoder._se_v1("").intern();
        }

        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        boolean first = true;
        for (Map.Entry<String, String> entry : entries) {
            String name = entry.getKey();
            String value = entry.getValue();

            // 忽略参数名或参数值为空的参数
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                // The first flag puts the separator only between pairs. For {a=1, b=, c=3}, b is
                // skipped, a is written with no separator, and c is written after one, giving two
                // pairs.
                if (first) {
                    first = false;
                } else {
                    query.append(XorStringDecoder._se_v1("").intern());
                }

                query.append(name)
                        .append(XorStringDecoder._se_v1("").intern())
                        .append(URLEncoder.encode(value, charset));
            }
        }

        return query.toString();
    }

    /**
     * Opens the connection but does not connect. Callers set their own timeouts and may still add
     * to it before any stream is requested.
     */
    @SneakyThrows
    private static HttpURLConnection createConnection(URL url, String method,
                                                      String contentType) {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        conn.setDoInput(true);
        // 默认情况下是false
        conn.setDoOutput(true);

        conn.setConnectTimeout(DEFAULT_TIMEOUT_MS);
        conn.setReadTimeout(DEFAULT_TIMEOUT_MS);
        conn.setRequestProperty(XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern());
        conn.setRequestProperty(XorStringDecoder._se_v1("").intern(), contentType);

        // Builds host, separator, port. When the URL has no explicit port, getPort returns -1 and
        // the scheme's default port is used, so an https URL without a port yields 443.
        String host = url.getHost()
                + XorStringDecoder._se_v1("").intern()
                + (url.getPort() == -1 ? url.getDefaultPort() : url.getPort());
        conn.setRequestProperty(XorStringDecoder._se_v1("").intern(), host);

        return conn;
    }

    /**
     * Returns the URL unchanged when the query is null or empty. Otherwise the separator depends
     * on whether the URL already has a query part. If the URL already ends with that separator it
     * is not added twice. The joined string is parsed again, and a malformed URL is rethrown
     * unchecked.
     */
    @SneakyThrows
    private static URL appendQuery(String url, String query) {
        URL baseUrl = new URL(url);
        if (TextUtils.isEmpty(query)) {
            return baseUrl;
        }

        String sign;
        if (TextUtils.isEmpty(baseUrl.getQuery())) {
            sign = XorStringDecoder._se_v1("").intern();
            if (!url.endsWith(sign)) {
                url = new StringBuilder(url).append(sign).append(query)
                        .toString();
            } else {
                url = new StringBuilder(url).append(query).toString();
            }
        } else {
            sign = XorStringDecoder._se_v1("").intern();
            if (!url.endsWith(sign)) {
                url = new StringBuilder(url).append(sign).append(query)
                        .toString();
            } else {
                url = new StringBuilder(url).append(query).toString();
            }
        }

        baseUrl = new URL(url);
        return baseUrl;
    }

    private static URL buildUrlWithParams(String url,
                                          Map<String, String> params, String charset) {
        return appendQuery(url, buildQueryString(params, charset));
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks. Any exception returns null instead
     * of throwing, so callers get a null body on a read failure. Closing the buffered wrapper also
     * closes the stream passed in, and a failure while closing is ignored.
     */
    private static byte[] readBytes(InputStream in) {
        BufferedInputStream bufferedIn = null;
        ByteArrayOutputStream output = null;
        try {
            int read = 0;
            int bufSize = 1024;

            bufferedIn = new BufferedInputStream(in);
            output = new ByteArrayOutputStream(bufSize);

            byte[] buffer = new byte[bufSize];
            while ((read = bufferedIn.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            return output.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (bufferedIn != null) {
                try {
                    bufferedIn.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Joins two fixed prefixes, each followed by one argument, and encodes the result in the given
     * charset, which must be a name the platform supports.
     */
    private static byte[] encodeBody(String str1,
                                     String str2,
                                     String charset)
            throws UnsupportedEncodingException {
        return new StringBuilder()
                .append(XorStringDecoder._se_v1("").intern()).append(str1)
                .append(XorStringDecoder._se_v1("").intern()).append(str2)
                .toString().getBytes(charset);
    }

    /**
     * The body is written before readResponse asks for the reply, because HttpURLConnection sends
     * the request body before the response can be read. The finally block closes the output stream
     * and then disconnects, even when reading fails.
     */
    @SneakyThrows
    private static byte[] postBytes(String url,
                                    String contentType,
                                    byte[] body,
                                    int connectTimeout,
                                    int readTimeout) {

        HttpURLConnection conn = null;
        OutputStream out = null;

        try {

            URL location = new URL(url);
            conn = createConnection(location, XorStringDecoder._se_v1("").intern(), contentType);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);

            out = conn.getOutputStream();

            out.write(body);
            byte[] resp = readResponse(conn);

            return resp;
        } catch (IOException e) {
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Form post that uses a fixed charset for both the Content-Type and the body encoding.
     */
    private static byte[] postForm(String url, Map<String, String> form,
                                   int connectTimeout, int readTimeout)
            throws UnsupportedEncodingException {
        return postFormWithCharset(url, form,
                XorStringDecoder._se_v1("").intern(),
                connectTimeout, readTimeout);
    }

    /**
     * GET-style counterpart of postBytes: the params go into the URL query, no body is written,
     * and the connection is disconnected after the response is read or on failure.
     */
    private static byte[] sendRequest(String url, Map<String, String> params,
                                      int connectTimeout, int readTimeout, String charset) {

        HttpURLConnection conn = openRequest(url, params, connectTimeout,
                readTimeout, charset);

        try {
            byte[] resp = readResponse(conn);
            return resp;
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] postFormWithCharset(String url,
                                              Map<String, String> form, String charset, int connectTimeout,
                                              int readTimeout) throws UnsupportedEncodingException {
        // The Content-Type is a fixed prefix followed by the charset, so the header matches the
        // charset actually used to encode the body below.
        String str =
                new StringBuilder()
                        .append(XorStringDecoder._se_v1("").intern()).append(charset).toString();
        String body = buildQueryString(form, charset);
        // An empty or missing form makes buildQueryString return null, so the request is still
        // sent but with a zero-length body.
        byte[] bodyBytes = new byte[0];
        if (body != null) {
            bodyBytes = body.getBytes(charset);
        }

        return postBytes(url, str, bodyBytes, connectTimeout, readTimeout);
    }

    /**
     * With no files, the request becomes an ordinary form post, so callers can use one entry point
     * for both. In that case params may be null or empty. On the multipart path, params must be
     * non-null because uploadMultipart iterates it directly.
     */
    private static byte[] postMultipart(String url,
                                        Map<String, String> params,
                                        Map<String, FileContent> files,
                                        int connectTimeout,
                                        int readTimeout)
            throws IOException {
        if (files == null || files.isEmpty()) {
            return postFormWithCharset(url, params,
                    XorStringDecoder._se_v1("").intern(), connectTimeout,
                    readTimeout);
        }

        byte[] response = uploadMultipart(url, params, files,
                XorStringDecoder._se_v1("").intern(),
                connectTimeout, readTimeout);
        return response;
    }

    private static byte[] uploadMultipart(String url,
                                          Map<String, String> textParams, Map<String, FileContent> fileParams,
                                          String charset, int connectTimeout, int readTimeout)
            throws IOException {
        HttpURLConnection conn = null;
        OutputStream out = null;

        String boundaryStart = XorStringDecoder._se_v1("").intern();
        // The boundary is the current time in milliseconds. It is built once and reused for the
        // header, every part and the closing marker, so all of them agree.
        String boundary = "" + System.currentTimeMillis();

        try {
            String boundaryString = new StringBuilder(
                    XorStringDecoder._se_v1("").intern()).append(charset)
                    .append(XorStringDecoder._se_v1("").intern())
                    .append(boundary).toString();

            URL location = new URL(url);
            conn = createConnection(location, XorStringDecoder._se_v1("").intern(), boundaryString);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            out = conn.getOutputStream();

            // Every part, text or file, is preceded by these same bytes, built once outside the
            // loops.
            byte[] entryBoundaryBytes = new StringBuilder(boundaryStart)
                    .append(boundary).append(XorStringDecoder._se_v1("").intern())
                    .toString().getBytes(charset);

            Set<Map.Entry<String, String>> textEntrySet = textParams.entrySet();
            for (Map.Entry<String, String> textEntry : textEntrySet) {
                String key = textEntry.getKey();
                String value = textEntry.getValue();

                byte[] textBytes = new StringBuilder(
                        XorStringDecoder._se_v1("").intern()).append(key)
                        .append(XorStringDecoder._se_v1("").intern())
                        .append(value).toString()
                        .getBytes(charset);

                out.write(entryBoundaryBytes);
                out.write(textBytes);
            }

            Set<Map.Entry<String, FileContent>> fileEntrySet = fileParams
                    .entrySet();
            for (Map.Entry<String, FileContent> fileEntry : fileEntrySet) {
                FileContent f = fileEntry.getValue();
                String key = fileEntry.getKey();

                // A missing name is taken from the underlying file only when that file exists. The
                // result is stored back into the caller's FileContent, so it changes the object
                // passed in.
                String fileName = f.name;
                if (fileName == null) {
                    if (f.file != null && f.file.exists()) {
                        fileName = f.file.getName();
                    }
                    f.name = fileName;
                }
                String mimeType = f.mimeType;
                if (mimeType == null) {
                    String mimeGif = XorStringDecoder._se_v1("").intern();
                    String mimePng = XorStringDecoder._se_v1("").intern();
                    String mimeJpeg = XorStringDecoder._se_v1("").intern();
                    String mimeBmp = XorStringDecoder._se_v1("").intern();
                    byte[] data = f.readData();
                    // 根据文件头判断图片类型
                    String typeName = null;
                    // Header sniffing needs at least 10 bytes because one check reads up to index
                    // 9. Shorter or null data leaves typeName null, which falls through to the
                    // default MIME type below.
                    if (data != null && data.length >= 10) {
                        if (data[0] == 71 && data[1] == 73 && data[2] == 70) {
                            typeName = mimeGif;
                        } else if (data[1] == 80 && data[2] == 78 && data[3] == 71) {
                            typeName = mimePng;
                        } else if (data[6] == 74 && data[7] == 70 && data[8] == 73
                                && data[9] == 70) {
                            typeName = mimeJpeg;
                        } else if (data[0] == 66 && data[1] == 77) {
                            typeName = mimeBmp;
                        } else {
                            typeName = null;
                        }
                    }
                    if (mimeJpeg.equals(typeName)) {
                        mimeType = XorStringDecoder._se_v1("").intern();
                    } else if (mimeGif.equals(typeName)) {
                        mimeType = XorStringDecoder._se_v1("").intern();
                    } else if (mimePng.equals(typeName)) {
                        mimeType = XorStringDecoder._se_v1("").intern();
                    } else if (mimeBmp.equals(typeName)) {
                        mimeType = XorStringDecoder._se_v1("").intern();
                    } else {
                        mimeType = XorStringDecoder._se_v1("").intern();
                    }
                    // The detected type is stored back on the FileContent, so a second upload of
                    // the same object skips detection.
                    f.mimeType = mimeType;
                }
                // An empty or null name is replaced with a fixed default so the part header is
                // always complete.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = XorStringDecoder._se_v1("").intern();
                }
                byte[] fileBytes = new StringBuilder()
                        .append(XorStringDecoder._se_v1("").intern())
                        .append(XorStringDecoder._se_v1("").intern())
                        .append(XorStringDecoder._se_v1("").intern())
                        .append(fileName)
                        .append(XorStringDecoder._se_v1("").intern())
                        .append(mimeType)
                        .append(XorStringDecoder._se_v1("").intern())
                        .toString()
                        .getBytes(charset);

                out.write(entryBoundaryBytes);
                out.write(fileBytes);
                // readData is called again here, after being used for detection. A null result
                // still writes the part header but no content.
                byte[] bytes = f.readData();
                if (bytes != null) {
                    out.write(bytes);
                }
            }
            // The closing marker follows the last part. Reading the response only after it is
            // written keeps the multipart body complete.
            out.write(new StringBuilder(boundaryStart).append(boundary)
                    .append(XorStringDecoder._se_v1("").intern())
                    .toString().getBytes(charset));

            // 返回响应
            byte[] response = readResponse(conn);
            return response;
        } catch (IOException e) {
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Public entry point: posts raw bytes with a fixed content type and 10-second connect and read
     * timeouts, returning the response body or rethrowing failures unchecked.
     */
    public static byte[] postData(String url, byte[] data) {
        return postBytes(url,
                XorStringDecoder._se_v1("").intern(),
                data, 10000, 10000);
    }

    /**
     * When no error stream is available, the normal stream is read as raw bytes, which may be null
     * if reading fails. Otherwise the error body is read as text and returned as bytes in the
     * platform default charset, not the charset it was decoded with.
     */
    @SneakyThrows
    private static byte[] readResponse(HttpURLConnection conn) {
        byte[] response = null;
        InputStream in = conn.getErrorStream();
        if (in == null) {
            in = conn.getInputStream();
            response = readBytes(in);
        } else {
            // 读取并包装错误后的响应信息
            response = readErrorResponse(conn).getBytes();
        }
        return response;
    }

    /**
     * Decodes the error body using the charset found in the response Content-Type, or the default
     * from extractCharset. An empty error body becomes an IOException built from the status code
     * and message, so callers never get an empty error response.
     */
    private static String readErrorResponse(HttpURLConnection conn)
            throws IOException {
        String errorResponse;
        String contentType = conn.getContentType();
        // 从conn.getContentType()提取字符集
        String charset = extractCharset(contentType);
        errorResponse = readStream(conn.getErrorStream(), charset);
        if (TextUtils.isEmpty(errorResponse)) {
            throw new IOException(conn.getResponseCode()
                    + XorStringDecoder._se_v1("").intern()
                    + conn.getResponseMessage());
        }
        return errorResponse;
    }

    /**
     * Shared setup for the query-string requests: it encodes params into the URL, sets a
     * Content-Type of a fixed prefix plus the charset, and applies the timeouts. It returns the
     * connection unconnected, and the caller must read and disconnect it.
     */
    private static HttpURLConnection openRequest(String url,
                                                 Map<String, String> params, int connectTimeout, int readTimeout,
                                                 String charset) {
        String str = new StringBuilder(XorStringDecoder._se_v1("").intern()).append(charset).toString();
        String query = buildQueryString(params, charset);
        URL baseUrl = appendQuery(url, query);
        HttpURLConnection conn = createConnection(baseUrl, XorStringDecoder._se_v1("").intern(), str);
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }

    /**
     * An empty content type is replaced with a fixed default before the parts are joined and
     * encoded with the given charset.
     */
    private static byte[] buildMultipartHeader(String contentType, String data,
                                               String charset) throws UnsupportedEncodingException {
        return new StringBuilder().append(XorStringDecoder._se_v1("").intern())
                .append(XorStringDecoder._se_v1("").intern())
                .append(XorStringDecoder._se_v1("").intern())
                .append(TextUtils.isEmpty(contentType) ? XorStringDecoder._se_v1("").intern() : contentType)
                .append(XorStringDecoder._se_v1("").intern()).append(data)
                .append(XorStringDecoder._se_v1("").intern()).toString()
                .getBytes(charset);
    }

    /**
     * Query-string request that uses a fixed charset. Opening, reading and disconnecting all
     * happen in sendRequest.
     */
    private static byte[] getWithTimeout(String url,
                                         Map<String, String> params,
                                         int connectTimeout, int readTimeout) {
        byte[] response = null;
        response = sendRequest(url, params, connectTimeout, readTimeout,
                XorStringDecoder._se_v1("").intern());
        return response;
    }

    /**
     * Same open, read and disconnect sequence as sendRequest, but with a fixed charset. An
     * exception from readResponse is rethrown after the connection is disconnected.
     */
    private static byte[] fetchBytes(String url, Map<String, String> params,
                                     int connectTimeout, int readTimeout) {
        HttpURLConnection conn = null;
        conn = openRequest(url, params, connectTimeout, readTimeout,
                XorStringDecoder._se_v1("").intern());
        try {
            byte[] resp = readResponse(conn);
            return resp;
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
