/*
 * Exercises the intent handler chain with one recording AbstractHandler whose callbacks all append
 * to events, so each test reads what was delivered and in what order. It covers MzPushReceiver
 * passing a broadcast on and StringHandler storing a value in mz_push_preference. It covers the
 * register and switch status handlers storing what they parse, and status intents without an extra
 * parsing to null.
 */
package com.meizu.cloud.pushsdk.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.MzPushReceiver;
import com.meizu.cloud.pushsdk.PushClientState;
import com.meizu.cloud.pushsdk.handler.action.StringHandler;
import com.meizu.cloud.pushsdk.handler.status.RegisterStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubAliasStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.util.PushPackageUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Every hidden string is empty, so the intents use the action "" and the extra key "".
@RunWith(RobolectricTestRunner.class)
public class HandlerChainTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so this list starts empty in every test.
     */
    private final List<Object> events = new ArrayList<>();
    private final AbstractHandler callback = new AbstractHandler() {
        @Override
        public void onIntentReceived(Context c, Intent intent) { events.add(intent); }
        @Override
        public void onStringReceived(Context c, String value) { events.add(value); }
        @Override
        public void onRegisterStatus(Context c, RegisterStatus status) { events.add(status); }
        @Override
        public void onPushStatus(Context c, PushSwitchStatus status) { events.add(status); }
    };

    @Test
    public void receiverHandsDeliveredIntentToTheChain() {
        // The receiver reaches the callback through PushClientState, so it must be set before the
        // broadcast.
        PushClientState.getInstance(context).setCallback(callback);
        Intent intent = new Intent("").setComponent(new ComponentName(context, MzPushReceiver.class));
        context.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so nothing is recorded until it idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals("", ((Intent) events.get(0)).getAction());
    }

    @Test
    public void stringHandlerSavesValueAndCallsBack() {
        // handle returns true when it takes the intent: the value is passed to onStringReceived
        // and stored under the package name plus .string; an intent with another action returns
        // false.
        assertTrue(new StringHandler(context, callback).handle(new Intent("").putExtra("", "hello")));
        assertEquals("hello", events.get(0));
        assertEquals("hello", context.getSharedPreferences("mz_push_preference", 0)
                .getString(context.getPackageName() + ".string", null));
        assertFalse(new StringHandler(context, callback).handle(new Intent("other")));
    }

    @Test
    public void registerStatusIsStoredAndHandedOn() {
        RegisterStatus status = new RegisterStatus();
        status.setPushId("PID1");
        status.setExpireTime(600);
        RegisterStatusHandler handler = new RegisterStatusHandler(context, callback);
        // parseMessage pulls the RegisterStatus from the extra, and setupNotification hands that
        // same object on and stores pushId with an expiry of now in seconds plus 600 (e.g. 1000 +
        // 600 = 1600), checked within 5.
        Object parsed = handler.parseMessage(new Intent("").putExtra("", status));
        handler.setupNotification(parsed, null);
        assertSame(parsed, events.get(0));
        String pkg = context.getPackageName();
        assertEquals("PID1", PushPackageUtils.getPushId(context, pkg));
        assertEquals(System.currentTimeMillis() / 1000 + 600, PushPackageUtils.getExpireTime(context, pkg), 5);
    }

    @Test
    public void switchStatusSavesTheSwitches() {
        String json = "{\"switchNotificationMessage\":false,\"switchThroughMessage\":true}";
        SwitchStatusHandler handler = new SwitchStatusHandler(context, callback);
        Object parsed = handler.parseMessage(new Intent("").putExtra("", json));
        // setupNotification passes a PushSwitchStatus to onPushStatus and stores notifications off
        // and through messages on.
        handler.setupNotification(parsed, null);
        assertTrue(events.get(0) instanceof PushSwitchStatus);
        // the package name is read from the same (empty-named) extra as the status
        assertFalse(PushPackageUtils.isNotificationSwitchOn(context, json));
        assertTrue(PushPackageUtils.isMessageSwitchOn(context, json));
    }

    @Test
    public void statusIntentWithoutAStatusParsesToNoStatus() {
        Intent intent = new Intent("");
        // With no extra, each of the three status handlers returns null rather than throwing, so
        // callers must check before handing the result on.
        assertNull(new SwitchStatusHandler(context, callback).parseMessage(intent));
        assertNull(new RegisterStatusHandler(context, callback).parseMessage(intent));
        assertNull(new SubAliasStatusHandler(context, callback).parseMessage(intent));
    }
}
