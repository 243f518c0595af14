package com.meizu.cloud.pushsdk.networking.common;

import com.meizu.cloud.pushsdk.networking.error.ErrorInfo;

/** A request to the push server and how its reply is to be read. */
public class Request {
    private final String url;
    private final ResponseType responseType;

    public Request(String url, ResponseType responseType) {
        this.url = url;
        this.responseType = responseType;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    /** Names the request's URL in the error. */
    public ErrorInfo parseError(ErrorInfo errorInfo) {
        errorInfo.setErrorBody(url);
        return errorInfo;
    }
}
