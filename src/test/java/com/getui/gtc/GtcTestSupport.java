package com.getui.gtc;

import android.app.Application;

import com.getui.gtc.base.GtcProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** Shared test setup: the app with GTC's context, and a small HTTP server on this machine. */
final class GtcTestSupport {
    private GtcTestSupport() {
    }

    /** The app with the manifest's GtcProvider created, as Android creates it at start. */
    static Application app() {
        Robolectric.setupContentProvider(GtcProvider.class, "com.pushsdk.gtc");
        return RuntimeEnvironment.getApplication();
    }

    /** Serves the given bytes at every path; the caller stops it. */
    static HttpServer serve(final byte[] body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
