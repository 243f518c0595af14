/*
 * Runs the platform tasks against a loopback HttpServer whose /register replies with a fixed push
 * id and an expiry of 3600 seconds. HttpClient finds the server through a system property. The
 * register tests drive RegisterTask.process and the main looper, then read results from
 * PushPackageUtils storage and from the callback held by PushClientState. The notify test checks
 * that NotifyTask clears a stored notification id. After each test the server stops and the cached
 * device id is reset through reflection.
 */
package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.handler.status.RegisterStatusHandler;

import com.meizu.cloud.pushsdk.logging.DeviceIdHelper;
import com.meizu.cloud.pushsdk.networking.http.HttpClient;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.task.NotifyTask;
import com.meizu.cloud.pushsdk.platform.task.RegisterTask;
import com.meizu.cloud.pushsdk.util.PushPackageUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlatformTaskTest {
    /**
     * Set only by startServer, so it is null in tests that never start one, hence the check in
     * stop.
     */
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        ReflectionHelpers.setStaticField(DeviceIdHelper.class, "cachedDeviceId", "");
    }

    /**
     * hits counts requests that reached /register, which is how the tests tell a real register
     * call from one answered from storage.
     */
    private void startServer(AtomicInteger hits) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/register", exchange -> {
            hits.incrementAndGet();
            byte[] body = "{\"code\":\"200\",\"pushId\":\"DEV1abc\",\"expireTime\":3600}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The base URL goes through this system property, so it must be set before any task sends.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Test
    public void registerRetriesUntilTheDeviceIdIsKnownAndKeepsThePushIdUntilExpiry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger hits = new AtomicInteger();
        startServer(hits);

        // No device id: no request is made, a retry is scheduled instead
        RegisterTask task = new RegisterTask(context, "appId", "appKey", null, null);
        // With no cached device id, process sends nothing (hits stays 0) and posts a retry as
        // message 0 on the task's handler.
        task.process();
        assertEquals(0, hits.get());
        // The retry may be posted asynchronously, so this polls for up to ten seconds until
        // message 0 is queued, then supplies the device id.
        for (long end = System.currentTimeMillis() + 10_000; !RegisterTask.getHandler(task).hasMessages(0)
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        ReflectionHelpers.setStaticField(DeviceIdHelper.class, "cachedDeviceId", "DEV1");
        // Idling the main looper runs the retry, which now has DEV1, makes the one request and
        // stores the reply's pushId and expireTime.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, hits.get());
        String pkg = context.getPackageName();
        assertEquals("DEV1abc", PushPackageUtils.getPushId(context, pkg));
        // Expiry is stored in absolute seconds (now/1000 + 3600), so subtracting now in seconds
        // leaves about 3600; the delta of 5 absorbs time spent in the test.
        long expiry = PushPackageUtils.getExpireTime(context, pkg) - System.currentTimeMillis() / 1000;
        assertEquals(3600, expiry, 5);

        // An unexpired push id stored for this device is reused, so process answers locally and
        // hits stays 1.
        task.process();
        assertEquals(1, hits.get());

        // A push id of another device is fetched again
        PushPackageUtils.putPushId(context, "OTHERxyz", pkg);
        task.process();
        assertEquals(2, hits.get());
    }

    @Test
    public void registerStatusReachesTheAppsReceiverUnderTheHandlersNames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        startServer(new AtomicInteger());
        ReflectionHelpers.setStaticField(DeviceIdHelper.class, "cachedDeviceId", "DEV1");
        List<Intent> delivered = new ArrayList<>();
        AbstractHandler callback = new AbstractHandler() {
            @Override
            public void onIntentReceived(Context c, Intent intent) { delivered.add(intent); }
        };
        // PushClientState is shared per context, so the app's callback is saved and put back in
        // finally.
        AbstractHandler appCallback = PushClientState.getInstance(context).getCallback();
        PushClientState.getInstance(context).setCallback(callback);
        try {
            new RegisterTask(context, "appId", "appKey", null, null).process();
            // Idling delivers the status intent to the swapped-in callback before the original is
            // restored.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            PushClientState.getInstance(context).setCallback(appCallback);
        }
        // the chain dispatches on hidden (empty) names, so the through-message handler takes it; the status
        // handler reads the status from the delivered intent
        assertEquals(1, delivered.size());
        RegisterStatus status = (RegisterStatus) new RegisterStatusHandler(context, callback).parseMessage(delivered.get(0));
        assertEquals("DEV1abc", status.getPushId());
    }

    @Test
    public void notifyTaskClearsStoredNotificationId() {
        Context context = RuntimeEnvironment.getApplication();
        String pkg = context.getPackageName();
        // Seeds the id NotifyTask should clear, stored under the package name plus .notification.
        // and the payload msg.
        context.getSharedPreferences("mz_push_preference", 0).edit().putInt(pkg + ".notification.msg", 7).commit();
        NotifyTask task = new NotifyTask(context, null, false);
        task.setType(2);
        // A type-2 task without a payload is not valid; setting the payload makes it runnable.
        assertFalse(task.isValid());
        task.setPayload("msg");
        task.process();
        // After process the stored id for msg reads back as 0.
        assertEquals(0, PushPackageUtils.getNotificationId(context, pkg, "msg"));
    }
}
