/*
 * Requests a token from a server chosen by key. It sends a nested JSON request built from the app
 * id, up to three values read through DimManager, a configured parameter and the package name. An
 * interceptor encrypts the request, and the reply is parsed for a status code. A non-zero code
 * becomes an exception that carries the server's message. I/O failures switch to another server
 * and retry, as in the reporter. fetchAsync runs the same fetch on a schedule queue and passes the
 * token to a callback.
 */
package com.getui.gtc.net;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.config.DimConfigLoader;
import com.getui.gtc.constants.AppConfig;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.log.GtcLogger;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import org.json.JSONObject;

public final class TokenFetcher {

    public static String fetchToken(String appId) throws Exception {
        // tokenL1 names the inner object in both the request and the response, so it is read once,
        // outside the retry loop.
        String tokenL1 = XorStringDecoder.decode("").intern();

        while (true) {
            String serverKey = XorStringDecoder.decode("").intern();
            String server = ServerManager.getServer(serverKey);
            try {
                JSONObject reqWrapL1 = new JSONObject();
                reqWrapL1.put(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern());
                JSONObject reqWrapL2 = new JSONObject();
                // The inner object is attached before it is filled. Later puts still appear in the
                // serialized request because the outer object holds the same instance.
                reqWrapL1.put(tokenL1, reqWrapL2);
                // A null or empty app id leaves its key out of the request instead of sending an
                // empty value.
                boolean empty = TextUtils.isEmpty(appId);

                // the same key carries the request value and the response result
                String tokenL2 = XorStringDecoder.decode("").intern();
                if (!empty) {
                    reqWrapL2.put(tokenL2, appId);
                }

                // The holder is obtained and the result discarded before each DimManager lookup.
                DimConfigLoader.DimConfigHolder.getInstance();
                DimRequest dimRequest = new DimRequest.Builder().key(XorStringDecoder.decode("").intern()).useExpiredCacheForReserve(true).build();
                String dimValue = (String) DimManager.getInstance().get(dimRequest);
                // Each looked-up value is added only when it is non-empty, so a missing value
                // leaves its field out of the request.
                if (!TextUtils.isEmpty(dimValue)) {
                    reqWrapL2.put(XorStringDecoder.decode("").intern(), dimValue);
                }

                reqWrapL2.put(XorStringDecoder.decode("").intern(), AppConfig.tokenParam);
                reqWrapL2.put(XorStringDecoder.decode("").intern(), GtcProvider.context().getPackageName());

                reqWrapL2.put(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern());

                DimConfigLoader.DimConfigHolder.getInstance();
                DimRequest dimRequest2 = new DimRequest.Builder().key(XorStringDecoder.decode("").intern()).useExpiredCacheForReserve(true).build();
                String dimValue2 = (String) DimManager.getInstance().get(dimRequest2);
                if (!TextUtils.isEmpty(dimValue2)) {
                    reqWrapL2.put(XorStringDecoder.decode("").intern(), dimValue2);
                }

                DimConfigLoader.DimConfigHolder.getInstance();
                DimRequest dimRequest3 = new DimRequest.Builder().key(XorStringDecoder.decode("").intern()).useExpiredCacheForReserve(true).build();
                String dimValue3 = (String) DimManager.getInstance().get(dimRequest3);
                if (!TextUtils.isEmpty(dimValue3)) {
                    reqWrapL2.put(XorStringDecoder.decode("").intern(), dimValue3);
                }

                String payload = reqWrapL1.toString();
                Request request = new Request.Builder()
                        .url(String.format(XorStringDecoder.decode("").intern(), server))
                        .method(XorStringDecoder.decode("").intern())
                        .body(RequestBody.create(
                                MediaType.parse(XorStringDecoder.decode("").intern()),
                                payload))
                        .cryptInterceptor(new PtRASCryptoInterceptor(AppConfig.cryptKey, AppConfig.cryptKeyId))
                        .tag(XorStringDecoder.decode("").intern())
                        .build();

                Response response = HttpClientHolder.client.newCall(request).execute();
                String result = response.body().string();
                JSONObject resJSON = new JSONObject(result);

                // getInt and getString throw when a field is missing. That error is not an
                // IOException, so it is rethrown instead of causing a server switch.
                int code = resJSON.getInt(XorStringDecoder.decode("").intern());
                String msg = resJSON.getString(XorStringDecoder.decode("").intern());

                // A non-zero code fails with the server's message, and because a plain Exception
                // is not an IOException, no other server is tried.
                if (code != 0) {
                    throw new Exception(msg);
                }

                // Example: a reply with code 0 whose tokenL1 object maps tokenL2 to a value
                // returns that value.
                return resJSON.getJSONObject(tokenL1).getString(tokenL2);
            } catch (Throwable e) {
                if (!(e instanceof IOException)) {
                    throw e;
                }

                // switch server
                if (ServerManager.switchServer(serverKey, server)) {
                    GtcLogger.errorMessage(XorStringDecoder.decode("").intern() + server +
                            XorStringDecoder.decode("").intern() + ServerManager.getServer(serverKey));
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * 通过异步方式获取token
     */
    public static void fetchAsync(final String appId, final Callback callback) {
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public void run() {
                // Every failure, errors included, is logged and swallowed, so the callback is
                // never called when the fetch fails.
                try {
                    String token = fetchToken(appId);
                    // With a null callback the fetch still runs, but the token is discarded.
                    if (callback != null) {
                        callback.onResult(token);
                    }
                } catch (Throwable t) {
                    GtcLogger.errorMessage(XorStringDecoder.decode("").intern() + t.getMessage());
                }
            }
        });
    }

    /**
     * Called from the scheduled task with the token once fetchToken succeeds.
     */
    public interface Callback {
        void onResult(String token);
    }

}
