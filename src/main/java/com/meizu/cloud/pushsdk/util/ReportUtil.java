/*
 * Each public method picks an event name and hands the message identifiers to upload. upload
 * passes them as name and value pairs to HttpClient.post for the /report path, on a background
 * executor. Two pairs of methods share events: uploadNotificationShow and uploadNotificationClick
 * go through trackDisplayed and trackClicked, so both send the show and click events. Calls return
 * at once, and callers never see the HTTP result.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import com.meizu.cloud.pushsdk.networking.http.HttpClient;
import com.meizu.cloud.pushsdk.registration.core.executor.ExecutorPool;

/** Sends the message statistics to the push server in the background. */
public class ReportUtil {

    /**
     * The parameters are final so the anonymous Runnable can capture them. The request runs on an
     * ExecutorPool thread, not on the caller's thread.
     */
    private static void upload(final Context context, final String event, final String packageName,
                               final String deviceId, final String taskId, final String seqId, final String timestamp) {
        ExecutorPool.execute(new Runnable() {
            @Override
            public void run() {
                // After the path, the arguments alternate between a field name and its value.
                new HttpClient(context).post("/report", "event", event, "packageName", packageName,
                        "deviceId", deviceId, "taskId", taskId, "seqId", seqId, "pushTimestamp", timestamp);
            }
        });
    }

    public static void uploadThroughMessage(Context context, String packageName, String deviceId, String taskId,
                                            String seqId, String timestamp) {
        // Event name through.
        upload(context, "through", packageName, deviceId, taskId, seqId, timestamp);
    }

    public static void reportNotificationCancel(Context context, String packageName, String deviceId, String taskId,
                                                String seqId, String timestamp) {
        // Event name cancel.
        upload(context, "cancel", packageName, deviceId, taskId, seqId, timestamp);
    }

    public static void trackDisplayed(Context context, String packageName, String deviceId, String taskId,
                                      String seqId, String timestamp, long delayMillis) {
        // Event name show.
        upload(context, "show", packageName, deviceId, taskId, seqId, timestamp);
    }

    public static void trackClicked(Context context, String packageName, String deviceId, String taskId,
                                    String seqId, String timestamp, long delayMillis) {
        // Event name click.
        upload(context, "click", packageName, deviceId, taskId, seqId, timestamp);
    }

    public static void trackAdDisplay(Context context, String packageName, String deviceId, String taskId,
                                      String seqId, String timestamp) {
        // Event name ad.
        upload(context, "ad", packageName, deviceId, taskId, seqId, timestamp);
    }

    public static void trackTimeDisplay(Context context, String packageName, int code, String taskId,
                                        String deviceId) {
        // The code is appended to the event name; for example, code 2 gives time2, and seqId and
        // timestamp are sent as null. This method lists taskId before deviceId, unlike the others,
        // and they are put back in upload's order here.
        upload(context, "time" + code, packageName, deviceId, taskId, null, null);
    }

    public static void uploadNotificationShow(Context context, String packageName, String deviceId, String taskId,
                                              String seqId, String timestamp, long delayMillis) {
        // Sends the same show event as trackDisplayed.
        trackDisplayed(context, packageName, deviceId, taskId, seqId, timestamp, delayMillis);
    }

    public static void uploadNotificationClick(Context context, String packageName, String deviceId, String taskId,
                                               String seqId, String timestamp, long delayMillis) {
        // Sends the same click event as trackClicked.
        trackClicked(context, packageName, deviceId, taskId, seqId, timestamp, delayMillis);
    }

    public static void uploadReport(Context context, String packageName, String deviceId, String taskId,
                                    String seqId, String timestamp, long delayMillis) {
        // Event name report.
        upload(context, "report", packageName, deviceId, taskId, seqId, timestamp);
    }

    public static void reportMessage(Context context, String packageName, String deviceId, String taskId,
                                     String seqId, String timestamp, long delayMillis) {
        // Event name forward.
        upload(context, "forward", packageName, deviceId, taskId, seqId, timestamp);
    }
}
