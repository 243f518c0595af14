/*
 * Completes an outgoing HTTP request before it goes down the interceptor chain: it sets body
 * headers, fills in headers the caller left out, attaches stored cookies and may ask for a
 * compressed response. After the call it hands the response headers to the cookie jar. When this
 * interceptor added the encoding request header itself, it gunzips the body. The returned response
 * is rebuilt around the caller's original request, not the augmented one.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.GzipSource;
import okio.Okio;

public final class BridgeInterceptor implements Interceptor {
    public final CookieJar cookieJar;

    public BridgeInterceptor(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
    }

    @Override // unnamed.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.RequestBuilder requestBuilder = request.newBuilder();
        RequestBody requestBody = request.body();
        // Declared outside the body block because the same header is also stripped from a
        // decompressed response further down.
        String lengthHeader = XorStringDecoder.decode("").intern();
        if (requestBody != null) {
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                requestBuilder.setHeader(XorStringDecoder.decode("").intern(), contentType.toString());
            }
            long contentLength = requestBody.contentLength();
            String unknownLengthHeader = XorStringDecoder.decode("").intern();
            // A length of -1 means unknown. Exactly one of the two headers survives: a known
            // length sets the length header and removes the other one, and an unknown length does
            // the reverse.
            if (contentLength != -1) {
                requestBuilder.setHeader(lengthHeader, Long.toString(contentLength));
                requestBuilder.removeHeader(unknownLengthHeader);
            } else {
                requestBuilder.setHeader(unknownLengthHeader, XorStringDecoder.decode("").intern());
                requestBuilder.removeHeader(lengthHeader);
            }
        }
        String hostHeader = XorStringDecoder.decode("").intern();
        // A value the caller supplied wins; the derived host value is used only when the header is
        // absent.
        if (request.header(hostHeader) == null) {
            requestBuilder.setHeader(hostHeader, ClientUtil.hostHeader(request.url(), false));
        }
        String defaultHeader = XorStringDecoder.decode("").intern();
        if (request.header(defaultHeader) == null) {
            requestBuilder.setHeader(defaultHeader, XorStringDecoder.decode("").intern());
        }
        String encodingHeader = XorStringDecoder.decode("").intern();
        String encoding = XorStringDecoder.decode("").intern();
        boolean addedEncoding = false;
        // The encoding header is added only when the caller set neither of these two headers, and
        // addedEncoding records that decoding the response is then this interceptor's job.
        if (request.header(encodingHeader) == null && request.header(XorStringDecoder.decode("").intern()) == null) {
            addedEncoding = true;
            requestBuilder.setHeader(encodingHeader, encoding);
        }
        List<Cookie> cookies = this.cookieJar.loadForRequest(request.url());
        // An empty jar result leaves the header untouched, so a caller-set value is kept.
        if (!cookies.isEmpty()) {
            requestBuilder.setHeader(XorStringDecoder.decode("").intern(), buildCookieHeader(cookies));
        }
        String agentHeader = XorStringDecoder.decode("").intern();
        if (request.header(agentHeader) == null) {
            requestBuilder.setHeader(agentHeader, UserAgent.get());
        }
        Response response = chain.proceed(requestBuilder.build());
        // Response cookies are handed to the jar before any body handling, so they are kept even
        // when the body is never read.
        HttpHeaders.receiveHeaders(this.cookieJar, request.url(), response.headers());
        Response.ResponseBuilder responseBuilder = response.newBuilder().request(request);
        // Decode the body ourselves only when the encoding was requested here
        if (addedEncoding) {
            String responseEncodingHeader = XorStringDecoder.decode("").intern();
            if (encoding.equalsIgnoreCase(response.header(responseEncodingHeader)) && HttpHeaders.hasBody(response)) {
                GzipSource responseSource = new GzipSource(response.body().source());
                // The encoding and length headers no longer describe the gunzipped stream, so they
                // are removed, and the new body reports length -1.
                responseBuilder.headers(response.headers().newBuilder().removeAll(responseEncodingHeader).removeAll(lengthHeader).build());
                responseBuilder.body(new ResponseBody(response.header(XorStringDecoder.decode("").intern()), -1L, Okio.buffer(responseSource)));
            }
        }
        return responseBuilder.build();
    }

    /**
     * Joins cookies as name=value pairs with a decoded separator between them. For example,
     * cookies a=1 and b=2 give "a=1", the separator, then "b=2". An empty list gives an empty
     * string.
     */
    public final String buildCookieHeader(List<Cookie> list) {
        StringBuilder sb = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(XorStringDecoder.decode("").intern());
            }
            Cookie cookie = list.get(i);
            sb.append(cookie.name());
            sb.append('=');
            sb.append(cookie.value());
        }
        return sb.toString();
    }
}
