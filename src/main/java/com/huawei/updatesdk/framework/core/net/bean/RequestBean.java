package com.huawei.updatesdk.framework.core.net.bean;

import lombok.Getter;
import lombok.Setter;

// A server request: the response type it expects, the server method (address) and the request body.
@Getter
@Setter
public class RequestBean {
    private String requestType;
    private String requestMethod;
    private String requestUrl;

    private static String defaultUrl;

    // the server address of requests that name none
    public static void setUrl(String url) {
        defaultUrl = url;
    }

    public String getRequestMethod() {
        return requestMethod == null ? defaultUrl : requestMethod;
    }
}
