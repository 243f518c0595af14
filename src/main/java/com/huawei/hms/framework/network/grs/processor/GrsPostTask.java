/*
 * Sends one HTTPS request whose body is a string held in GrsStorage, then wraps the reply in a
 * GrsResponse, as a Callable. call() sets a request header and the method, connects, writes the
 * stored string and closes the stream. It then keeps the body only for a 200 reply, takes the
 * headers and disconnects. An IOException becomes an error response, and either result is stamped
 * with URL, index and wall-clock times, passed to any listener and returned.
 */
package com.huawei.hms.framework.network.grs.processor;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.client.connection.GrsConnector;
import com.huawei.hms.framework.network.grs.storage.GrsStorage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class GrsPostTask extends GrsBaseTask implements Callable<GrsResponse> {

    private static final String TAG = "";

    /**
     * The storage is required here, because call() reads the request body from it.
     */
    public GrsPostTask(String urlStr, int index, GrsResultListener grsResultListener, Context context, String serviceName, GrsBaseInfo grsBaseInfo, GrsStorage grsStorage) {
        super(urlStr, index, grsResultListener, context, serviceName, grsBaseInfo, grsStorage);
    }

    @Override
    public GrsResponse call() {
        long startTime = 0;
        long endTime;
        Logger.i(TAG, XorStringDecoder._se_v1("").intern());
        GrsResponse grsResponse;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        try {
            startTime = System.currentTimeMillis();
            HttpsURLConnection createConnection = GrsConnector.createConnection(getUrl(), getContext(), getServiceName());
            if (createConnection == null) {
                Logger.w(TAG, XorStringDecoder._se_v1("").intern());
                return null;
            }
            // The header and method must be set before connect(), because HttpURLConnection
            // rejects such changes once it is connected.
            createConnection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            createConnection.setRequestMethod(XorStringDecoder._se_v1("").intern());
            // Output must be enabled before connecting, or getOutputStream() below fails.
            createConnection.setDoOutput(true);
            createConnection.setDoInput(true);
            createConnection.connect();
            OutputStream outputStream = createConnection.getOutputStream();
            // The body is the string stored under one key, with an empty default, encoded with the
            // named charset. A null getStorage() would throw outside the IOException handler.
            outputStream.write(getStorage().getString(XorStringDecoder._se_v1("").intern(), "").getBytes(XorStringDecoder._se_v1("").intern()));
            // The stream is closed before getResponseCode(), which completes the request and waits
            // for the reply.
            outputStream.close();
            int responseCode = createConnection.getResponseCode();
            byte[] body = null;
            // Non-200 replies skip reading, so body stays null and becomes an empty array below.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = null;
                try {
                    inputStream = createConnection.getInputStream();
                    body = IoUtils.toByteArray(inputStream);
                } finally {
                    IoUtils.closeSecure(inputStream);
                }
            }
            Map<String, List<String>> headerFields = createConnection.getHeaderFields();
            createConnection.disconnect();
            long elapsedRealtime2 = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            byte[] responseBody = body;
            if (body == null) {
                responseBody = new byte[0];
            }
            GrsResponse grsResponse2 = new GrsResponse(responseCode, headerFields, responseBody, elapsedRealtime2 - elapsedRealtime);
            grsResponse = grsResponse2;
        } catch (IOException e) {
            // Time is measured up to the failure, so an error response still reports how long the
            // attempt took.
            long elapsedRealtime3 = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            Logger.w(TAG, XorStringDecoder._se_v1("").intern(), e);
            grsResponse = new GrsResponse(e, elapsedRealtime3 - elapsedRealtime);
        }
        grsResponse.setUrl(getUrl());
        grsResponse.setIndex(getIndex());
        grsResponse.setStartTime(startTime);
        grsResponse.setEndTime(endTime);
        if (getResultListener() != null) {
            getResultListener().onResponse(grsResponse);
        }
        return grsResponse;
    }
}
