/*
 * Call reads the URL, method and body, LoggerInterceptor the tag, and the carried crypt
 * interceptor runs last in the chain; newBuilder lets an interceptor derive a changed copy.
 */
package com.getui.gtc.base.http;

import android.text.TextUtils;

/** An HTTP request; without a method it is a GET, or a POST when it has a body. */
public final class Request {
    private final String url;
    private final String method;
    private final RequestBody body;
    private final String tag;
    /**
     * Per-request interceptor that Call appends after the client's ones; null means none.
     */
    private final Interceptor cryptInterceptor;

    private Request(Builder builder) {
        url = builder.url;
        body = builder.body;
        // TextUtils.isEmpty treats an empty string like null, so method("") also falls back to the
        // default.
        method = TextUtils.isEmpty(builder.method) ? (body == null ? "GET" : "POST") : builder.method;
        tag = builder.tag;
        cryptInterceptor = builder.cryptInterceptor;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public RequestBody body() {
        return body;
    }

    public String tag() {
        return tag;
    }

    public Interceptor cryptInterceptor() {
        return cryptInterceptor;
    }

    public Builder newBuilder() {
        // Copies the already resolved method, so a copy keeps "POST" even if its body is later set
        // to null.
        return new Builder().url(url).method(method).body(body).tag(tag).cryptInterceptor(cryptInterceptor);
    }

    public static final class Builder {
        private String url;
        private String method;
        private RequestBody body;
        private String tag;
        private Interceptor cryptInterceptor;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder cryptInterceptor(Interceptor interceptor) {
            this.cryptInterceptor = interceptor;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
