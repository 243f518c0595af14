/*
 * An exception describing a failed request. It holds a numeric code, an optional detail naming the
 * cause's class, and a body that Request.parseError fills with the request's URL.
 */
package com.meizu.cloud.pushsdk.networking.error;

import com.meizu.cloud.pushsdk.networking.http.Response;

public class ErrorInfo extends Exception {
    private int code;
    private String detail;
    private String body;

    public ErrorInfo(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Keeps the cause's message and the cause itself. The code stays 0 here.
     */
    public ErrorInfo(Throwable cause) {
        super(cause.getMessage(), cause);
        this.detail = cause.getClass().getName();
    }

    public ErrorInfo(Response response) {
        // Keeps only the HTTP status code. The exception message is null.
        this(response.code(), null);
    }

    public int getCode() {
        return code;
    }

    public void setErrorCode(int code) {
        this.code = code;
    }

    public String getDetail() {
        return detail;
    }

    public void setErrorDetail(String detail) {
        this.detail = detail;
    }

    public void setErrorBody(String body) {
        this.body = body;
    }
}
