/*
 * Drives the push SDK's notification handler under Robolectric and checks the results through the
 * shadow NotificationManager. A push intent is handled only once its package flag is set. The
 * message's style JSON picks the notification builder. setupNotification records the notify id
 * under the message's notify key, which clearNotification later uses to cancel it. Further tests
 * check that NotificationService runs the app callback off the main thread so a big-picture image
 * downloads, that a click starts the service once a broadcast arrives, and how the video cache is
 * listed.
 */
package com.meizu.cloud.pushsdk.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushClientState;
import com.meizu.cloud.pushsdk.handler.action.NotificationHandler;
import com.meizu.cloud.pushsdk.notification.BaseNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.FallbackNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.standard.StandardTextStyle;
import com.meizu.cloud.pushsdk.notification.style2.BigTextStyle;
import com.meizu.cloud.pushsdk.notification.zip.FileUtils;
import com.meizu.cloud.pushsdk.util.PushPackageUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class NotificationDisplayTest {
    /**
     * Each test gets its own instance, so both fields are rebuilt per test; the handler is given
     * an empty AbstractHandler subclass that overrides nothing.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationHandler handler = new NotificationHandler(context, new AbstractHandler() {
    });

    /**
     * The style text is spliced in unescaped, so it must be a complete JSON value. Every message
     * gets title T, content C and notifyId 5, which is why later checks read notification 5.
     */
    private MessageV3 message(String style) {
        return MessageV3.parse(context.getPackageName(), context.getPackageName(), "1", "dev", "task", "seq",
                "{\"title\":\"T\",\"content\":\"C\",\"notifyId\":5,\"style\":" + style + "}", false, 0);
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void verifiedMessageIsShownOnce() {
        // the intent's extra "" is both the push package and the (empty) message data
        Intent intent = new Intent("").putExtra("", "");
        // The package flag is still unset here, so handle returns false and nothing is posted.
        assertFalse(handler.handle(intent));
        assertEquals(0, shadowOf(manager()).size());

        PushPackageUtils.setPackageFlag(context, context.getPackageName(), true);
        assertTrue(handler.handle(intent));
        assertEquals(1, shadowOf(manager()).size());
        // One handled message consumes the flag: it reads false again, so a second identical
        // intent would be refused.
        assertFalse(PushPackageUtils.getPackageFlag(context, context.getPackageName()));
    }

    @Test
    public void styleOfMessagePicksTheBuilder() {
        // Three cases: baseStyle 0 with innerStyle 1 gives BigTextStyle, baseStyle 2 with
        // innerStyle 1 gives StandardTextStyle, and an unmatched baseStyle 9 falls through to
        // FallbackNotificationBuilder.
        assertTrue(handler.createNotification(message("{\"baseStyle\":0,\"innerStyle\":1,\"expandableText\":\"L\"}"))
                instanceof BigTextStyle);
        assertTrue(handler.createNotification(message("{\"baseStyle\":2,\"innerStyle\":1}"))
                instanceof StandardTextStyle);
        assertTrue(handler.createNotification(message("{\"baseStyle\":9}")) instanceof FallbackNotificationBuilder);

        MessageV3 message = message("{\"baseStyle\":0,\"innerStyle\":1,\"expandableText\":\"L\"}");
        BaseNotificationBuilder builder = (BaseNotificationBuilder) handler.createNotification(message);
        // The big-text builder posts under notifyId 5 and fills both the collapsed contentView and
        // the expanded bigContentView.
        builder.showNotification(message);
        Notification shown = shadowOf(manager()).getNotification(5);
        assertEquals("T", shown.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(shown.contentView);
        assertNotNull(shown.bigContentView);
    }

    @Test
    public void shownMessageStoresItsIdUnderItsNotifyKey() {
        MessageV3 message = MessageV3.parse(context.getPackageName(), context.getPackageName(), "1", "dev", "task",
                "seq", "{\"title\":\"T\",\"notifyId\":402,\"notifyKey\":\"promo\"}", false, 0);
        // With notifyId 402 and notifyKey promo, setupNotification leaves 402 readable from
        // PushPackageUtils under promo for this package.
        handler.setupNotification(message, handler.createNotification(message));
        assertEquals(402, PushPackageUtils.getNotificationId(context, context.getPackageName(), "promo"));
    }

    @Test
    public void clearingAMessageByItsNotifyKeyCancelsItsNotification() {
        MessageV3 message = MessageV3.parse(context.getPackageName(), context.getPackageName(), "1", "dev", "task",
                "seq", "{\"title\":\"T\",\"notifyId\":402,\"notifyKey\":\"promo\"}", false, 0);
        // This stores 402 under promo; without it, clearNotification would have no id to cancel.
        handler.setupNotification(message, handler.createNotification(message));
        // the clearing looks the notification service up by a hidden (empty) name
        ((ShadowContextImpl) Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext()))
                .setSystemService("", manager());
        // The id is found through the key promo, and notification 402 is cancelled on the manager
        // registered above.
        handler.clearNotification(message);
        assertNull(shadowOf(manager()).getNotification(402));
    }

    @Test
    public void serviceHandlesItsIntentsOffTheMainThreadSoPicturesDownload() throws Exception {
        // An 8x4 RGB PNG is served from a local server bound to port 0, so the OS picks a free
        // port; the counter lets the test require exactly one fetch.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 4, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "png", png);
        java.util.concurrent.atomic.AtomicInteger downloads = new java.util.concurrent.atomic.AtomicInteger();
        com.sun.net.httpserver.HttpServer server =
                com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
        // innerStyle 2 with expandableImageUrl selects the big-picture path that fetches the
        // served URL.
        MessageV3 message = message("{\"baseStyle\":0,\"innerStyle\":2,\"expandableImageUrl\":\"" + url + "\"}");
        // The chain dispatches on hidden (empty) names: the intent "" goes to the app's callback, which shows
        // a big-picture message there, on the thread the service handles the intent on.
        AbstractHandler appCallback = PushClientState.getInstance(context).getCallback();
        // The app's own callback was saved above and is restored in finally, so later tests are
        // unaffected by this override.
        PushClientState.getInstance(context).setCallback(new AbstractHandler() {
            @Override
            public void onIntentReceived(Context c, Intent intent) {
                handler.setupNotification(message, handler.createNotification(message));
            }
        });
        ServiceController<NotificationService> service = null;
        try {
            // The intent is handled on another thread, so the notification is polled for up to 10
            // seconds in 10 ms steps instead of being checked right after startCommand.
            service = Robolectric.buildService(NotificationService.class, new Intent("")).create().startCommand(0, 1);
            for (long end = System.currentTimeMillis() + 10_000;
                 shadowOf(manager()).getNotification(5) == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
        } finally {
            // Cleanup runs even if polling throws: it destroys the service, restores the callback
            // and stops the server.
            if (service != null) service.destroy();
            PushClientState.getInstance(context).setCallback(appCallback);
            server.stop(0);
        }
        // A non-null expanded view together with a single request shows the picture was downloaded
        // once and placed in the notification.
        assertNotNull(shadowOf(manager()).getNotification(5).bigContentView);
        assertEquals(1, downloads.get());
    }

    @Test
    public void clickIsQueuedAndStartsTheServiceOnBroadcast() throws Exception {
        // onClick only queues the click. The broadcast triggers the service start, and idling the
        // main looper delivers it. The start can land after that, so the queue is polled up to 40
        // times at 100 ms.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // those the app's start made
        handler.onClick(message("{}"));
        context.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = null;
        for (int i = 0; i < 40 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void videoCacheListingTakesANameWithoutItsSeparator() throws Exception {
        // listFilesSince with "0" over videos returns the lone one-letter entry, so a name without
        // a second part is still counted.
        File dir = new File(context.getCacheDir(), "videos");
        assertTrue(new File(dir, "a").mkdirs()); // one letter: no second name part
        assertEquals(1, FileUtils.listFilesSince(dir.getPath(), "0").length);
    }
}
