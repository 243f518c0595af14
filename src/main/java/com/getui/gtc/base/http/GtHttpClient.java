/*
 * Holds what all its calls share: the interceptors in the order added, one OkHttpClient for
 * network calls and a cached thread pool for Call.enqueue.
 */
package com.getui.gtc.base.http;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/** The GTC HTTP client: its interceptors over OkHttp. */
public final class GtHttpClient {
    final List<Interceptor> interceptors;
    final OkHttpClient okHttp = new OkHttpClient();
    final ExecutorService executor = Executors.newCachedThreadPool();

    private GtHttpClient(Builder builder) {
        interceptors = builder.interceptors;
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        /**
         * Interceptors run in the order added here, ahead of any per-request crypt interceptor.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public GtHttpClient build() {
            return new GtHttpClient(this);
        }
    }
}
