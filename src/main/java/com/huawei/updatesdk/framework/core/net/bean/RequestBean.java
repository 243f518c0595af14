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
}
