/*
 * Holds either a result or an error from a request. Success is decided only by the error being
 * null, so a successful response may still carry a null result.
 */
package com.meizu.cloud.pushsdk.networking.http;

import com.meizu.cloud.pushsdk.networking.error.ErrorInfo;

public class HttpResponse<T> {
    private final T result;
    private final ErrorInfo error;

    private HttpResponse(T result, ErrorInfo error) {
        this.result = result;
        this.error = error;
    }

    public static <T> HttpResponse<T> success(T result) {
        return new HttpResponse<>(result, null);
    }

    public static <T> HttpResponse<T> failed(ErrorInfo error) {
        return new HttpResponse<>(null, error);
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public ErrorInfo getError() {
        return error;
    }
}
