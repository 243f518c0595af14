/*
 * Holds an HTTP response: its request, protocol, status code and message, headers, body and the
 * exchange it came from. ResponseBuilder collects these, and RealCallFactory.exchange fills one
 * from the connection. newBuilder carries every field across, the exchange included, so
 * interceptors can build a changed response.
 */
package unnamed;

import javax.annotation.Nullable;

import okhttp3.Protocol;

public final class Response {
    public final Request request;
    public final Protocol protocol;
    public final int code;
    public final String message;
    public final Headers headers;
    public final ResponseBody body;
    /**
     * Set only through initExchange, and null when the builder never got one.
     */
    @Nullable public final Exchange exchange;

    public Response(ResponseBuilder b) {
        request = b.request;
        protocol = b.protocol;
        code = b.code;
        message = b.message;
        // Headers are built at construction, so later changes to the builder do not reach this
        // response.
        headers = b.headers.build();
        body = b.body;
        exchange = b.exchange;
    }

    public Request request() {
        return request;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Headers headers() {
        return headers;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public ResponseBody body() {
        return body;
    }

    public ResponseBuilder newBuilder() {
        ResponseBuilder b = new ResponseBuilder().request(request).code(code, message).body(body);
        b.protocol = protocol;
        b.headers = headers.newBuilder();
        b.exchange = exchange;
        return b;
    }

    public static class ResponseBuilder {
        public Request request;
        /**
         * Stays HTTP/1.1 unless changed, because exchange does not set a protocol.
         */
        public Protocol protocol = Protocol.HTTP_1_1;
        /**
         * -1 stands for a code that was never set. exchange sets the real one from
         * getResponseCode.
         */
        public int code = -1;
        public String message;
        public Headers.Builder headers = new Headers.Builder();
        public ResponseBody body;
        public Exchange exchange;

        public ResponseBuilder request(Request request) {
            this.request = request;
            return this;
        }

        public ResponseBuilder code(int code, String message) {
            this.code = code;
            this.message = message;
            return this;
        }

        public ResponseBuilder headers(Headers headers) {
            // Starts the builder from the given headers, replacing any that were added before.
            this.headers = headers.newBuilder();
            return this;
        }

        public ResponseBuilder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        /**
         * Unlike the other setters, this returns nothing, so it cannot be chained.
         */
        public void initExchange(Exchange exchange) {
            this.exchange = exchange;
        }

        public Response build() {
            return new Response(this);
        }
    }

    /**
     * Adds nothing to ResponseBuilder, so its chained setters return ResponseBuilder.
     */
    public static class Builder extends ResponseBuilder {
    }
}
