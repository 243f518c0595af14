/*
 * Runs an HttpRequestTask through the AlarmTaskScheduler against a loopback HttpServer. Blocking
 * queues collect every request body the server received and every reply and error the handler saw.
 * The test waits up to ten seconds for an error, then checks that no request arrived and no
 * success was recorded.
 */
package com.igexin.push.net.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.push.core.PushConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {
    @Test
    // The HTTP method is a hidden string (empty at run time), so HttpURLConnection refuses the request before it goes
    // out: the task reports that to its handler's onError and never to onSuccess.
    public void requestWithTheHiddenMethodNameEndsInTheHandlersOnError() throws Exception {
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        BlockingQueue<byte[]> requests = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Any request that got through would be stored here and answered with head-ok-rest, a
        // reply the handler counts as success, so a leaked request would show up in requests,
        // replies and handler.success.
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestBody().readAllBytes());
            byte[] reply = "head-ok-rest".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            BlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
            BlockingQueue<Exception> errors = new LinkedBlockingQueue<>();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/stat";
            HttpResponseHandler handler = new HttpResponseHandler(url) {
                @Override
                public void onSuccess(byte[] response) {
                    // super.onSuccess is kept so the base class still sets success from the reply
                    // before the copy is queued.
                    super.onSuccess(response);
                    replies.add(response);
                }

                @Override
                public void onError(Exception exception) {
                    errors.add(exception);
                }
            };
            handler.body = "report".getBytes();
            // The task runs off the test thread, which is why its results come back through the
            // blocking queues and are polled with a timeout.
            AlarmTaskScheduler.getInstance().submit(new HttpRequestTask(handler), false, true);

            assertNotNull(errors.poll(10, TimeUnit.SECONDS));
            assertTrue(requests.isEmpty());
            assertTrue(replies.isEmpty());
            assertFalse(handler.success);
        } finally {
            // stop(0) closes the server at once without waiting for open exchanges, and runs even
            // when an assertion fails.
            server.stop(0);
        }
    }
}
