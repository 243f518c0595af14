package com.meizu.cloud.pushsdk.networking.http;

import okhttp3.ResponseBody;

/** A server reply whose body is read as a stream. */
public class Response implements java.io.Closeable {
    private final okhttp3.Response response;

    public Response(okhttp3.Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public ResponseBody body() {
        return response.body();
    }

    @Override
    public void close() {
        response.close();
    }
}
