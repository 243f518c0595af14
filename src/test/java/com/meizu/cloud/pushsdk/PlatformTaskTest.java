package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.meizu.cloud.pushsdk.logging.DeviceIdHelper;
import com.meizu.cloud.pushsdk.networking.http.HttpClient;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.task.NotifyTask;
import com.meizu.cloud.pushsdk.platform.task.RegisterTask;
import com.meizu.cloud.pushsdk.util.PushPackageUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlatformTaskTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        ReflectionHelpers.setStaticField(DeviceIdHelper.class, "cachedDeviceId", "");
    }

    @Test
    public void registerStoresPushIdAndReusesItUntilExpiry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger hits = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/register", exchange -> {
            hits.incrementAndGet();
            byte[] body = "{\"code\":\"200\",\"pushId\":\"DEV1abc\",\"expireTime\":3600}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

        // No device id: no request is made, a retry is scheduled instead
        new RegisterTask(context, null, null).register();
        assertEquals(0, hits.get());

        ReflectionHelpers.setStaticField(DeviceIdHelper.class, "cachedDeviceId", "DEV1");
        RegisterTask task = new RegisterTask(context, "appId", "appKey", null, null);
        assertEquals("DEV1abc", task.register().getPushId());
        String pkg = context.getPackageName();
        assertEquals("DEV1abc", PushPackageUtils.getPushId(context, pkg));
        long expiry = PushPackageUtils.getExpireTime(context, pkg) - System.currentTimeMillis() / 1000;
        assertEquals(3600, expiry, 5);

        RegisterStatus cached = task.register();
        assertEquals("DEV1abc", cached.getPushId());
        assertEquals(1, hits.get());

        // A push id of another device is fetched again
        PushPackageUtils.putPushId(context, "OTHERxyz", pkg);
        task.register();
        assertEquals(2, hits.get());
    }

    @Test
    public void notifyTaskClearsStoredNotificationId() {
        Context context = RuntimeEnvironment.getApplication();
        String pkg = context.getPackageName();
        context.getSharedPreferences("mz_push_preference", 0).edit().putInt(pkg + ".notification.msg", 7).commit();
        NotifyTask task = new NotifyTask(context, null, false);
        task.setType(2);
        assertFalse(task.isValid());
        task.setPayload("msg");
        task.process();
        assertEquals(0, PushPackageUtils.getNotificationId(context, pkg, "msg"));
    }
}
