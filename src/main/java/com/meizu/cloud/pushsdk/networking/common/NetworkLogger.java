/*
 * Writes networking messages to the debug log under the tag "Networking".
 */
package com.meizu.cloud.pushsdk.networking.common;

import com.meizu.cloud.pushinternal.DebugLogger;

public class NetworkLogger {
    public static void log(String message) {
        DebugLogger.d("Networking", message);
    }
}
