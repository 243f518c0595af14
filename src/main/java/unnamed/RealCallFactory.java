/*
 * Builds calls whose execute runs a request through an ordered list of interceptors. The client's
 * interceptors come first, then a BridgeInterceptor holding the client's cookie jar, then the
 * network interceptors, and last a step that does the HTTP exchange over HttpURLConnection.
 * RealChain keeps the list and a position, and each proceed hands the next interceptor a chain one
 * step further on. exchange sets the connection up from the client's proxy, timeouts, redirect and
 * TLS settings, sends the headers and body, and turns the reply into a Response.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

/** Runs a call: the client's interceptors, the bridge, the network interceptors, then the exchange on the wire. */
public final class RealCallFactory {
    public static Call newRealCall(final HttpClient client, final Request request, boolean forWebSocket) {
        return new Call() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public Response execute() throws IOException {
                List<Interceptor> interceptors = new ArrayList<>(client.interceptors);
                interceptors.add(new BridgeInterceptor(client.cookieJar));
                interceptors.addAll(client.networkInterceptors);
                // This last step never calls proceed, so the chain stops here and never indexes
                // past the end of the list.
                interceptors.add(chain -> exchange(client, chain.request()));
                // Starting at index 0 makes the first client interceptor run first.
                return new RealChain(interceptors, 0, request).proceed(request);
            }
        };
    }

    public static final class RealChain implements Interceptor.Chain {
        public final List<Interceptor> interceptors;
        public final int index;
        public final Request request;

        public RealChain(List<Interceptor> interceptors, int index, Request request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            // Each interceptor gets a new chain pointing at the next index, with the request it
            // passed, so it can replace the request for every later step. With three interceptors,
            // proceed at index 0 runs interceptor 0 with a chain at index 1.
            return interceptors.get(index).intercept(new RealChain(interceptors, index + 1, request));
        }
    }

    public static Response exchange(HttpClient client, Request request) throws IOException {
        URL url = request.url().url();
        // A null client proxy means the default route that openConnection picks.
        HttpURLConnection conn = (HttpURLConnection) (client.proxy != null ? url.openConnection(client.proxy) : url.openConnection());
        conn.setConnectTimeout(client.connectTimeout);
        conn.setReadTimeout(client.readTimeout);
        conn.setInstanceFollowRedirects(client.followRedirects);
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(client.sslSocketFactory);
            ((HttpsURLConnection) conn).setHostnameVerifier(client.hostnameVerifier);
        }
        conn.setRequestMethod(request.method());
        Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            if (!headers.name(i).isEmpty()) { // a nameless header line is not HTTP: servers answer 400
                conn.addRequestProperty(headers.name(i), headers.value(i));
            }
        }
        RequestBody body = request.body();
        if (body != null) {
            conn.setDoOutput(true);
            // A length of -1 means unknown, so the body goes chunked. Passing 0 to
            // setChunkedStreamingMode picks the default chunk size.
            if (body.contentLength() >= 0) {
                conn.setFixedLengthStreamingMode(body.contentLength());
            } else {
                conn.setChunkedStreamingMode(0);
            }
            // Closing the sink closes the connection's output stream, and that finishes the upload
            // before the response is read.
            try (BufferedSink out = Okio.buffer(Okio.sink(conn.getOutputStream()))) {
                body.writeTo(out);
            }
        }
        Response.Builder builder = new Response.Builder();
        builder.request(request).code(conn.getResponseCode(), conn.getResponseMessage());
        for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
            // HttpURLConnection reports the status line under a null key, and the empty list skips
            // it, so it is not copied as a header.
            for (String value : field.getKey() == null ? new ArrayList<String>() : field.getValue()) {
                InternalAccess.instance.addHeader(builder.headers, field.getKey(), value);
            }
        }
        // For codes of 400 and above, getInputStream throws, so the body is read from the error
        // stream.
        InputStream in = builder.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        builder.body(new ResponseBody(conn.getContentType(), conn.getContentLengthLong(),
                Okio.buffer(Okio.source(in != null ? in : new ByteArrayInputStream(new byte[0])))));
        InternalAccess.instance.initResponseExchange(builder, new Exchange(conn));
        return builder.build();
    }
}
