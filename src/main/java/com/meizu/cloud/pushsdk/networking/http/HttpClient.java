package com.meizu.cloud.pushsdk.networking.http;

import android.content.Context;

import com.meizu.cloud.pushsdk.networking.error.ErrorInfo;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Calls the push server, whose base URL is the setting {@link #SERVER_PROPERTY}. */
public class HttpClient {
    public static final String SERVER_PROPERTY = "meizu.push.server";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public HttpClient(Context context) {
    }

    public HttpResponse<String> register(String appId, String appKey, String deviceId) {
        FormBody body = new FormBody.Builder()
                .add("appId", String.valueOf(appId))
                .add("appKey", String.valueOf(appKey))
                .add("deviceId", String.valueOf(deviceId))
                .build();
        try {
            Request request = new Request.Builder()
                    .url(System.getProperty(SERVER_PROPERTY, "") + "/register").post(body).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                String text = response.body() == null ? "" : response.body().string();
                return response.isSuccessful() ? HttpResponse.success(text)
                        : HttpResponse.<String>failed(new ErrorInfo(response.code(), text));
            }
        } catch (Exception e) {
            return HttpResponse.failed(new ErrorInfo(e));
        }
    }
}
