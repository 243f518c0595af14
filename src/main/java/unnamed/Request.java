/*
 * Holds an HTTP request's URL, method, headers and optional body, built through RequestBuilder.
 * newBuilder gives a builder that starts from this request, so a changed request can be built
 * without touching this one.
 */
package unnamed;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public final class Request {
    public final HttpUrl url;
    public final String method;
    public final Headers headers;
    public final RequestBody body;

    public Request(RequestBuilder builder) {
        url = builder.url;
        method = builder.method;
        // The builder's headers become a Headers value when the request is built.
        headers = builder.headers.build();
        body = builder.body;
    }

    public HttpUrl url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Headers headers() {
        return headers;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public RequestBody body() {
        return body;
    }

    public RequestBuilder newBuilder() {
        // The new builder starts with this request's URL, method, body and headers, and its build
        // gives a separate Request.
        RequestBuilder b = new RequestBuilder().url(url).method(method, body);
        b.headers = headers.newBuilder();
        return b;
    }

    public static class RequestBuilder {
        public HttpUrl url;
        /**
         * Requests default to GET with no body until method is called.
         */
        public String method = "GET";
        public Headers.Builder headers = new Headers.Builder();
        public RequestBody body;

        public RequestBuilder url(HttpUrl url) {
            this.url = url;
            return this;
        }

        /**
         * The method and body are set together, so a later call replaces both at once.
         */
        public RequestBuilder method(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public RequestBuilder setHeader(String name, String value) {
            headers.set(name, value);
            return this;
        }

        public RequestBuilder removeHeader(String name) {
            headers.removeAll(name);
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
