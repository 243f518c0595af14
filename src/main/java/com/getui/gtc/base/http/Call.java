/*
 * execute runs synchronously on the caller's thread, while enqueue runs it on the client's thread
 * pool and reports through a Callback. Each step gets a fresh Chain holding its own request, so an
 * interceptor may pass a changed request onward; after the last interceptor the request goes to
 * OkHttp and the whole body is read into a Response.
 */
package com.getui.gtc.base.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/** One request through the client's interceptors, the request's own crypt interceptor, then the network. */
public final class Call {
    private final GtHttpClient client;
    private final Request request;

    Call(GtHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Request request() {
        return request;
    }

    public Response execute() throws IOException {
        // Copying keeps the crypt interceptor out of the client's shared list, and adding it last
        // puts it next to the network, so earlier interceptors see the plain request.
        List<Interceptor> chain = new ArrayList<>(client.interceptors);
        if (request.cryptInterceptor() != null) {
            chain.add(request.cryptInterceptor());
        }
        return proceed(chain, 0, request);
    }

    public void enqueue(final Callback callback) {
        client.executor.execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = execute();
                } catch (Exception e) {
                    // Only exceptions from execute reach onFailure; an exception from onResponse
                    // is thrown on the pool thread instead.
                    callback.onFailure(Call.this, e);
                    return;
                }
                callback.onResponse(Call.this, response);
            }
        });
    }

    private Response proceed(final List<Interceptor> chain, final int index, Request req) throws IOException {
        // With a logger and a crypt interceptor, index 0 runs the logger, index 1 the crypt
        // interceptor, and index 2 equals the size and sends to the network.
        if (index < chain.size()) {
            return chain.get(index).intercept(new Interceptor.Chain() {
                private Request current;

                @Override
                public Request request() {
                    return current;
                }

                @Override
                public Response proceed(Request next) throws IOException {
                    return Call.this.proceed(chain, index + 1, next);
                }

                // Called on the Chain as it is created, so request() returns the request handed to
                // this step.
                Interceptor.Chain with(Request r) {
                    current = r;
                    return this;
                }
            }.with(req));
        }
        return network(client.okHttp, req);
    }

    private static Response network(OkHttpClient okHttp, Request req) throws IOException {
        okhttp3.RequestBody body = req.body() == null ? null : okhttp3.RequestBody.create(req.body().content,
                req.body().contentType == null ? null : MediaType.parse(req.body().contentType.value));
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(req.url()).method(req.method(), body);
        try (okhttp3.Response response = okHttp.newCall(builder.build()).execute()) {
            // Any status outside 200 to 299 becomes an IOException such as "HTTP 404";
            // try-with-resources closes the OkHttp response after its body is read into bytes.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return new Response(req, response.code(), response.body() == null ? null : response.body().bytes());
        }
    }

    public interface Callback {
        void onFailure(Call call, Exception e);

        void onResponse(Call call, Response response);
    }
}
