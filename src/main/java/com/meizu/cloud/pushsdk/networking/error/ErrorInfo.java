package com.meizu.cloud.pushsdk.networking.error;

public class ErrorInfo extends Exception {
    private int code;
    private String detail;

    public ErrorInfo(int code, String message) {
        super(message);
        this.code = code;
    }

    public ErrorInfo(Throwable cause) {
        super(cause.getMessage(), cause);
        this.detail = cause.getClass().getName();
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }
}
