/*
 * Turns a freshly built DeviceInfo into an InfoPayload and sends it over HTTP. report hands the
 * work to CachedExecutor, so the caller returns at once while buildPayload gathers the data and
 * HttpSender sends the payload's string form.
 */
package com.meizu.cloud.pushsdk.deviceinfo;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.executor.CachedExecutor;
import com.meizu.cloud.pushsdk.http.HttpSender;
import com.meizu.cloud.pushsdk.registration.payload.InfoPayload;

import java.util.Map;

public class DeviceInfoReporter {

    // Builds the device info payload on a background executor and submits it.
    public static void report(final Context context) {
        // Both collection and sending run on the executor thread, not on the caller's thread.
        CachedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                InfoPayload payload = buildPayload(context);
                HttpSender httpSender = HttpSender.getInstance(context);
                String jData = payload.toString();
                httpSender.request(XorStringDecoder._se_v1("").intern(), null, jData);
            }
        });
    }

    public static InfoPayload buildPayload(Context context) {
        InfoPayload jInfoPacket = new InfoPayload();
        DeviceInfo deviceInfo = createInfo(context);
        Map<String, String> strings = deviceInfo.getStrings();
        Map<String, Object> objects = deviceInfo.getObjects();
        Map<String, Object> extra = deviceInfo.getExtras();
        // Each group is added only when it is non-empty; with a null context only the strings
        // group can appear, since objects and extras stay empty.
        if (0 < strings.size()) {
            jInfoPacket.add(XorStringDecoder._se_v1("").intern(), strings);
        }
        if (0 < objects.size()) {
            jInfoPacket.add(XorStringDecoder._se_v1("").intern(), objects);
        }
        if (0 < extra.size()) {
            jInfoPacket.add(XorStringDecoder._se_v1("").intern(), extra);
        }
        return jInfoPacket;
    }

    private static DeviceInfo createInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo.Builder()
                .setContext(context)
                .build();
        return deviceInfo;
    }
}
