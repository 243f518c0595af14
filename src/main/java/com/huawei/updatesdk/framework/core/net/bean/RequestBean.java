package com.huawei.updatesdk.framework.core.net.bean;

import java.lang.reflect.Field;

import lombok.Getter;
import lombok.Setter;

import org.json.JSONException;
import org.json.JSONObject;

// A server request: the response type it expects, the server method (address) and the request body (by default the
// JSON of the fields its subclass adds, field name = key).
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

    public String getRequestUrl() throws IllegalAccessException, JSONException {
        if (requestUrl != null) {
            return requestUrl;
        }
        JSONObject body = new JSONObject();
        for (Class<?> type = getClass(); type != RequestBean.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Bean.isData(field)) {
                    field.setAccessible(true);
                    body.put(field.getName(), field.get(this));
                }
            }
        }
        return body.toString();
    }
}
