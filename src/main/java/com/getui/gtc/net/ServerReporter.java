/*
 * Sends a report to the current server for a key and retries against other servers when an attempt
 * fails with an I/O error. Each attempt builds a JSON body that holds the code, a configured
 * parameter and the encoded payload, and an interceptor encrypts that body. On success the server
 * is confirmed for that key. A non-I/O error, or having no server left to switch to, ends the loop
 * by rethrowing.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.constants.AppConfig;
import com.getui.gtc.log.GtcLogger;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import org.json.JSONObject;

public final class ServerReporter {

    /**
     * send report
     *
     * @param payload data to report
     * @param code    code sent with the report
     *
     * @throws Exception when interact with server occur exception
     */
    public static void sendReport(String payload, int code) throws Exception {
        String reportLabel = XorStringDecoder.decode("").intern();

        // Each pass reads the server for the key again, so after switchServer changes it the next
        // attempt goes to the new one.
        while (true) {
            String serverKey = XorStringDecoder.decode("").intern();
            String lastServer = ServerManager.getServer(serverKey);
            try {
                Request request = new Request.Builder()
                        .url(String.format(XorStringDecoder.decode("").intern(), lastServer))
                        .method(XorStringDecoder.decode("").intern())
                        .body(RequestBody.create(
                                MediaType.parse(XorStringDecoder.decode("").intern()),
                                new JSONObject()
                                        .put(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern())
                                        .put(XorStringDecoder.decode("").intern(), String.valueOf(code))
                                        .put(XorStringDecoder.decode("").intern(), AppConfig.reportParam)
                                        .put(XorStringDecoder.decode("").intern(),
                                                new String(IOUtils.encode(payload.getBytes(), 0), XorStringDecoder.decode("").intern()))
                                        .toString()))
                        .cryptInterceptor(new GtRASCryptoInterceptor(AppConfig.cryptKey, AppConfig.cryptKeyId))
                        .tag(XorStringDecoder.decode("").intern() + code + XorStringDecoder.decode("").intern())
                        .build();

                GtcLogger.debug(reportLabel + code + XorStringDecoder.decode("").intern() + payload);
                // The response is not inspected, so any call that returns without throwing counts
                // as a success.
                HttpClientHolder.client.newCall(request).execute();

                // 成功后确认当前服务器
                ServerManager.confirmServer(serverKey, lastServer);
                break;
            } catch (Exception e) {
                GtcLogger.warnMessage(reportLabel + code + XorStringDecoder.decode("").intern() + e.getMessage());

                // Only an IOException leads to a server switch, and any other failure propagates
                // at once.
                if (!(e instanceof IOException)) {
                    throw e;
                }

                // switch server
                if (ServerManager.switchServer(serverKey, lastServer)) {
                    GtcLogger.warnMessage(reportLabel + code + XorStringDecoder.decode("").intern() + lastServer + XorStringDecoder.decode("").intern() + ServerManager.getServer(serverKey));
                } else {
                    throw e;
                }
            }
        }
    }

}
