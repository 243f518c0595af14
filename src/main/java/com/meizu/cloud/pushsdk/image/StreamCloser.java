/*
 * Closes the body source of a finished response unless the request asked for a raw response, which
 * the caller still reads. A failure to close is logged, not thrown, and on devices that pass
 * MinSdkChecker.isSupportNotificationChannel the thread's traffic-stats tag is cleared afterwards,
 * even if close threw.
 */
package com.meizu.cloud.pushsdk.image;

import android.net.TrafficStats;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.networking.common.NetworkLogger;
import com.meizu.cloud.pushsdk.networking.common.Request;
import com.meizu.cloud.pushsdk.networking.common.ResponseType;
import com.meizu.cloud.pushsdk.networking.http.Response;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public final class StreamCloser {
    public static void closeStream(Response response, Request request) {
        // Raw responses are left open for the caller
        if (request.getResponseType() == ResponseType.RAW_RESPONSE) {
            return;
        }
        // Any link in this chain may be null, so each one is checked before closing.
        if (response != null && response.body() != null && response.body().source() != null) {
            try {
                response.body().source().close();
            } catch (Exception e) {
                NetworkLogger.log(XorStringDecoder.decode("").intern());
            } finally {
                if (MinSdkChecker.isSupportNotificationChannel()) {
                    TrafficStats.clearThreadStatsTag();
                }
            }
        }
    }
}
