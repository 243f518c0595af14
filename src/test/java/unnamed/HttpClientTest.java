/*
 * Tests the HTTP client's interceptor chain in two ways. The first test runs end to end against a
 * local JDK HttpServer and shows that an application interceptor's header reaches the server. The
 * second builds a RealChain by hand, with a bridge interceptor above a lambda that answers like
 * the network stage. It shows that the bridge unzips a gzip reply and reports the caller's request
 * on the response.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPOutputStream;

import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okio.Buffer;
import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    /**
     * Gzip-compresses UTF-8 text. Closing the GZIPOutputStream at the end of the try block writes
     * the gzip trailer before the bytes are read out.
     */
    static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    @Test
    public void requestGoesThroughInterceptorsToLocalServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            // The server echoes the method and the X-App header, so the body shows whether the
            // interceptor's header got through.
            byte[] body = ("got " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-App")).getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            HttpClient.Builder builder = new HttpClient.Builder();
            // The interceptor sets X-App to yes on a copy of the request and passes that copy on
            // through proceed.
            builder.interceptors.add(chain -> chain.proceed(chain.request().newBuilder().setHeader("X-App", "yes").build()));
            HttpClient client = builder.readTimeout(5, java.util.concurrent.TimeUnit.SECONDS).build();
            Request request = new Request.RequestBuilder()
                    .url(HttpUrl.get("http://localhost:" + server.getAddress().getPort() + "/x")).build();
            Response response = client.newCall(request).execute();
            assertEquals(200, response.code());
            assertEquals("got GET yes", response.body().source().readUtf8());
        } finally {
            // Stopping with a zero delay in finally frees the server even when an assertion fails.
            server.stop(0);
        }
    }

    // The encoding header names are hidden (empty) strings, so the unzip branch is driven from a
    // chain whose reply carries that header, below the network stage.
    @Test
    public void bridgeUnzipsTheReplyItAskedToBeZipped() throws Exception {
        Request request = new Request.RequestBuilder().url(HttpUrl.get("http://localhost/")).build();
        // The chain starts at index 0, the bridge, whose proceed call reaches the lambda that
        // builds the reply.
        Interceptor.Chain chain = new RealCallFactory.RealChain(java.util.Arrays.asList(
                new BridgeInterceptor(CookieJar.NO_COOKIES),
                c -> {
                    Response.ResponseBuilder b = new Response.ResponseBuilder().request(c.request()).code(200, "OK");
                    b.headers.addLenient("", "");
                    // The body has a null content type, a length of −1 (unknown) and a source over
                    // the gzipped bytes of "hello".
                    return b.body(new ResponseBody(null, -1, Okio.buffer((okio.Source) new Buffer().write(gzip("hello"))))).build();
                }), 0, request);
        Response response = chain.proceed(request);
        assertEquals("hello", response.body().source().readUtf8());
        // The response reports the request the caller passed in, even though the bridge may send a
        // changed request downstream.
        assertEquals(request, response.request());
    }
}
