package com.getui.gtc.net;

import apkmanager.stringen.v1.StringEnFactoryV1;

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
        String reportLabel = StringEnFactoryV1.decodeString("").intern();

        while (true) {
            String serverKey = StringEnFactoryV1.decodeString("").intern();
            String lastServer = ServerManager.getServer(serverKey);
            try {
                Request request = new Request.Builder()
                        .url(String.format(StringEnFactoryV1.decodeString("").intern(), lastServer))
                        .method(StringEnFactoryV1.decodeString("").intern())
                        .body(RequestBody.create(
                                MediaType.parse(StringEnFactoryV1.decodeString("").intern()),
                                new JSONObject()
                                        .put(StringEnFactoryV1.decodeString("").intern(), StringEnFactoryV1.decodeString("").intern())
                                        .put(StringEnFactoryV1.decodeString("").intern(), String.valueOf(code))
                                        .put(StringEnFactoryV1.decodeString("").intern(), AppConfig.reportParam)
                                        .put(StringEnFactoryV1.decodeString("").intern(),
                                                new String(IOUtils.encode(payload.getBytes(), 0), StringEnFactoryV1.decodeString("").intern()))
                                        .toString()))
                        .cryptInterceptor(new GtRASCryptoInterceptor(AppConfig.cryptKey, AppConfig.cryptKeyId))
                        .tag(StringEnFactoryV1.decodeString("").intern() + code + StringEnFactoryV1.decodeString("").intern())
                        .build();

                GtcLogger.debug(reportLabel + code + StringEnFactoryV1.decodeString("").intern() + payload);
                HttpClientHolder.client.newCall(request).execute();

                // 成功后确认当前服务器
                ServerManager.confirmServer(serverKey, lastServer);
                break;
            } catch (Exception e) {
                GtcLogger.warnMessage(reportLabel + code + StringEnFactoryV1.decodeString("").intern() + e.getMessage());

                if (!(e instanceof IOException)) {
                    throw e;
                }

                // switch server
                if (ServerManager.switchServer(serverKey, lastServer)) {
                    GtcLogger.warnMessage(reportLabel + code + StringEnFactoryV1.decodeString("").intern() + lastServer + StringEnFactoryV1.decodeString("").intern() + ServerManager.getServer(serverKey));
                } else {
                    throw e;
                }
            }
        }
    }

}
