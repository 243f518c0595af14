/*
 * Registers a Tracker through PushRegistrar with a RequestCallback and tracks one InfoPayload. It
 * then sends two connectivity broadcasts back to back against a loopback server that takes 300 ms
 * per request. The callback's success count and the server's hit count must both be 1, so the
 * queued event is sent once even though two flushes were triggered.
 */
package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.networking.http.HttpClient;
import com.meizu.cloud.pushsdk.registration.PushRegistrar;
import com.meizu.cloud.pushsdk.registration.emitter.RequestCallback;
import com.meizu.cloud.pushsdk.registration.payload.InfoPayload;
import com.meizu.cloud.pushsdk.registration.tracker.Tracker;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrarTest {

    @Test
    public void trackedEventIsSentWhenConnectivityComesBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The 300 ms sleep keeps the first flush in flight while the second broadcast arrives, so
        // an overlapping send would show up as a second hit.
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            // A response length of -1 tells the JDK server there is no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // the endpoint is a hidden (empty) string, so events go to the server's root
            System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            CountDownLatch done = new CountDownLatch(1);
            AtomicInteger sent = new AtomicInteger();
            Tracker tracker = PushRegistrar.register(context, new HttpClient(context), new RequestCallback() {
                @Override
                public void onSuccess(int successCount) {
                    sent.set(successCount);
                    done.countDown();
                }

                @Override
                public void onFailure(int successCount, int failureCount) {
                    // Failure also releases the latch so the test can't hang; sent then stays 0
                    // and the assertion fails.
                    done.countDown();
                }
            });
            tracker.track(new InfoPayload());
            // two connectivity changes in quick succession: the second flush waits for the first
            context.sendBroadcast(new Intent(""));
            context.sendBroadcast(new Intent(""));
            // Robolectric delivers broadcasts on the main looper, so both reach their receiver
            // only when it idles.
            shadowOf(Looper.getMainLooper()).idle();
            done.await(10, TimeUnit.SECONDS);
            // The extra 700 ms gives any second request, which would take over 300 ms, time to
            // reach the server before hits is read.
            Thread.sleep(700);
            assertEquals(1, sent.get());
            assertEquals(1, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
