/*
 * Sends configuration and server-list requests through HttpExecutor, building each HttpRequest
 * from SDK or app settings and a host chosen by ServerManager. Server-list responses pass through
 * a wrapping listener that confirms the host on success. On an IOException, that listener asks
 * ServerManager to switch hosts and retries the request. Both methods return whatever
 * HttpExecutor.execute returns for the built request.
 */
package com.getui.gtc.http;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.constants.AppConfig;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.log.GtcLogger;

import java.io.IOException;
import java.util.Map;

public final class ServerApi {

    public static Map<String, String> requestConfig(final SdkInfo sdkInfo, final ResultCallback callback) {
        String server = ServerManager.getServer(XorStringDecoder._se_v1("").intern());
        // A non-empty psUrl from sdkInfo is used as is; otherwise the URL comes from formatting a
        // template with the current server.
        HttpRequest request = new HttpRequest.Builder().url(TextUtils.isEmpty(sdkInfo.getPsUrl()) ? String.format(XorStringDecoder._se_v1("").intern(), new Object[]{server}) : sdkInfo.getPsUrl()).module(sdkInfo.getModuleName()).cid(sdkInfo.getCid()).version(sdkInfo.getVersion()).appId(sdkInfo.getAppid()).configure().listener(new ResponseListener() {
            @Override
            public void onMessage(String message) {
                GtcLogger.errorMessage(XorStringDecoder._se_v1("").intern() + message);
            }

            @Override
            public void onSuccess(Map<String, String> header, Map<String, String> body) {
                // only a body that comes without a header is handed on
                if (header == null && body != null) {
                    // callback may be null, in which case the body is dropped.
                    if (callback != null) {
                        callback.onResult(body);
                    }

                }
            }

            @Override
            public void onError(Exception e) {
            }
        }).build();
        return HttpExecutor.execute(GtcProvider.context(), request);
    }

    public static Map<String, String> requestServer(ResponseListener listener) {
        String server = ServerManager.getServer(XorStringDecoder._se_v1("").intern());
        // The listener is wrapped together with the server used for this request, so confirming
        // and switching act on that exact host even if ServerManager's current server changes in
        // the meantime.
        HttpRequest request = new HttpRequest.Builder().module(XorStringDecoder._se_v1("").intern()).url(String.format(XorStringDecoder._se_v1("").intern(), server)).appId(AppConfig.appId).cid(AppConfig.clientId).version(XorStringDecoder._se_v1("").intern()).configure().listener(new ServerResponseListener(listener, server)).build();
        return HttpExecutor.execute(GtcProvider.context(), request);
    }

    /**
     * Adds server bookkeeping around a caller's listener, which may be null.
     */
    private static class ServerResponseListener implements ResponseListener {

        private ResponseListener listener;
        private String server;

        public ServerResponseListener(ResponseListener listener, String server) {
            this.listener = listener;
            this.server = server;
        }

        @Override
        public void onMessage(String message) {
            GtcLogger.errorMessage(XorStringDecoder._se_v1("").intern() + message);
            if (listener != null) {
                listener.onMessage(message);
            }
        }

        @Override
        public void onSuccess(Map<String, String> header, Map<String, String> body) {

            // Confirms the host before the caller sees the response.
            ServerManager.confirmServer(XorStringDecoder._se_v1("").intern(), server);

            if (listener != null) {
                listener.onSuccess(header, body);
            }
        }

        @Override
        public void onError(Exception e) {
            // Only an IOException triggers a host switch. Other errors, and failed switches, end
            // here without reaching the wrapped listener.
            if (e instanceof IOException) {
                // 尝试切换servers
                String serverType = XorStringDecoder._se_v1("").intern();
                boolean switchSucc = ServerManager.switchServer(serverType, server);
                // The retry calls requestServer again with the same caller listener, which picks
                // up the newly current server and wraps it afresh. Retries go on for as long as
                // switchServer reports a switch.
                if (switchSucc) {
                    // 切换成功
                    GtcLogger.errorMessage(new StringBuilder(XorStringDecoder._se_v1("").intern())
                            .append(server).append(XorStringDecoder._se_v1("").intern())
                            .append(ServerManager.getServer(serverType)).toString());
                    // 再次请求远端服务
                    requestServer(listener);
                }
            }
        }
    }

    public interface ResultCallback {
        /**
         * Receives the response body of a configuration request.
         */
        void onResult(Map<String, String> cache);
    }
}
