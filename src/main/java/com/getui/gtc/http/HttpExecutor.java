/*
 * Posts the request's JSON body to its URL through the shared client, blocking the calling thread,
 * and flattens the top-level JSON object of the reply into a map of strings. The listener, if set,
 * gets onSuccess with a null header map, onError for I/O failures, or onMessage with the exception
 * text for any other failure, such as a reply that isn't a JSON object. Both failure paths return
 * null.
 */
package com.getui.gtc.http;

import android.content.Context;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.net.HttpClientHolder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Sends an {@link HttpRequest} and reads the JSON object it answers as a map of strings. */
final class HttpExecutor {
    private HttpExecutor() {
    }

    static Map<String, String> execute(Context context, HttpRequest request) {
        ResponseListener listener = request.listener;
        try {
            Request req = new Request.Builder().url(request.url)
                    .body(RequestBody.create(MediaType.parse("application/json"), request.body())).build();
            Response response = HttpClientHolder.client.newCall(req).execute();
            // The response status isn't checked, so any reply body that parses as an object counts
            // as success.
            JSONObject json = new JSONObject(response.body().string());
            Map<String, String> body = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                body.put(key, json.getString(key));
            }
            if (listener != null) {
                // onSuccess runs on this same thread before the map is returned.
                listener.onSuccess(null, body);
            }
            return body;
        } catch (java.io.IOException e) {
            if (listener != null) {
                listener.onError(e);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onMessage(String.valueOf(e));
            }
        }
        return null;
    }
}
