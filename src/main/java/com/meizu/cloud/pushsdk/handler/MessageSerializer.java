/*
 * Turns the reporting fields of a message into one JSON string: task, sequence and device ids,
 * push time, package, title and content.
 */
package com.meizu.cloud.pushsdk.handler;

import org.json.JSONException;
import org.json.JSONObject;

/** Writes a message as JSON for a process that takes it as a string extra. */
public class MessageSerializer {
    /**
     * The package written is the upload-data package name, not getPackageName. A null string field
     * is left out, because JSONObject.put with null removes the key.
     */
    public static String serialize(MessageV3 message) {
        try {
            return new JSONObject()
                    .put("taskId", message.getTaskId())
                    .put("seqId", message.getSeqId())
                    .put("deviceId", message.getDeviceId())
                    .put("pushTimestamp", message.getPushTimestamp())
                    .put("packageName", message.getUploadDataPackageName())
                    .put("title", message.getTitle())
                    .put("content", message.getContent())
                    .toString();
        } catch (JSONException e) {
            // Callers get null instead of a string when building the JSON fails.
            return null;
        }
    }
}
