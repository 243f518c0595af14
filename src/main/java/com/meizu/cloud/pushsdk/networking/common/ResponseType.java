package com.meizu.cloud.pushsdk.networking.common;

/** How a request's reply is read; a raw reply is left open for its reader. */
public enum ResponseType {
    STRING, BITMAP, RAW_RESPONSE
}
