package com.getui.gtc.http;

import java.util.Map;

/** The outcome of a GTC server request. */
public interface ResponseListener {
    void onMessage(String message);

    void onSuccess(Map<String, String> header, Map<String, String> body);

    default void onError(Exception e) {
    }
}
