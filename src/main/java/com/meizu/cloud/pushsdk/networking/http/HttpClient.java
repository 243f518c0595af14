/*
 * Sends requests to the push server through one shared OkHttp client. open returns a successful
 * reply that is still open, or null. get and download build Call objects whose execute either
 * returns the body text or saves the body to a file and returns its path. post sends form pairs to
 * the server URL read from a system property. Apart from open, failures come back as failed
 * HttpResponse values carrying an ErrorInfo instead of as thrown exceptions.
 */
package com.meizu.cloud.pushsdk.networking.http;

import android.content.Context;

import com.meizu.cloud.pushsdk.image.BitmapLoader;
import com.meizu.cloud.pushsdk.networking.error.ErrorInfo;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Calls the push server, whose base URL is the setting {@link #SERVER_PROPERTY}. */
public class HttpClient {
    public static final String SERVER_PROPERTY = "meizu.push.server";
    /**
     * One static client is shared by every call and every instance.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public HttpClient(Context context) {
    }

    /** Opens a GET of the URL whose body the caller reads and closes; null when it fails. */
    public static Response open(String url) {
        try {
            okhttp3.Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            // An unsuccessful reply is closed before null is returned, so only successful replies
            // reach the caller, and the caller must close them.
            if (response.isSuccessful()) {
                return new Response(response);
            }
            response.close();
        } catch (Exception ignored) {
        }
        return null;
    }

    public static Call get(String url) {
        return new Call(url, null);
    }

    /** A GET whose body is saved as the file in the folder. */
    public static Call download(String url, String folder, String fileName) {
        return new Call(url, new java.io.File(folder, fileName));
    }

    /** A GET request; build() hands back the call to execute. */
    public static class Call {
        private final String url;
        private final java.io.File target;

        Call(String url, java.io.File target) {
            this.url = url;
            this.target = target;
        }

        public Call build() {
            return this;
        }

        public HttpResponse<String> execute() {
            try {
                if (target != null) {
                    Response response = open(url);
                    if (response == null) {
                        // A failed or non-2xx download becomes code 0, with the URL as the
                        // message.
                        return HttpResponse.failed(new ErrorInfo(0, url));
                    }
                    try {
                        BitmapLoader.saveToFile(response, target.getParent(), target.getName());
                    } finally {
                        response.close();
                    }
                    // On success the result is the saved file's path, not the body.
                    return HttpResponse.success(target.getPath());
                }
                return send(new Request.Builder().url(url).build());
            } catch (Exception e) {
                return HttpResponse.failed(new ErrorInfo(e));
            }
        }
    }

    private static HttpResponse<String> send(Request request) throws java.io.IOException {
        try (okhttp3.Response response = CLIENT.newCall(request).execute()) {
            // try-with-resources closes the reply after its body is read. A missing body is read
            // as an empty string.
            String text = response.body() == null ? "" : response.body().string();
            // A non-2xx status fails with that status code and the body text as the message.
            return response.isSuccessful() ? HttpResponse.success(text)
                    : HttpResponse.<String>failed(new ErrorInfo(response.code(), text));
        }
    }

    public HttpResponse<String> register(String appId, String appKey, String deviceId) {
        return post("/register", "appId", appId, "appKey", appKey, "deviceId", deviceId);
    }

    /** Posts the name/value pairs as a form to a path of the push server. */
    public HttpResponse<String> post(String path, String... pairs) {
        FormBody.Builder body = new FormBody.Builder();
        // Reads the arguments two at a time as name and value, and drops a trailing odd name. For
        // example, ("a", "1", "b") sends only a=1. A null value is sent as the text "null".
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            body.add(pairs[i], String.valueOf(pairs[i + 1]));
        }
        try {
            // With the property unset, the URL is just the path, such as "/register". OkHttp
            // rejects that, and the exception becomes a failed response.
            return send(new Request.Builder()
                    .url(System.getProperty(SERVER_PROPERTY, "") + path).post(body.build()).build());
        } catch (Exception e) {
            return HttpResponse.failed(new ErrorInfo(e));
        }
    }
}
