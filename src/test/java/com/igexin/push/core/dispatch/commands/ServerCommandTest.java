/*
 * Feeds ExtendedPacket payloads to CommandHandler and counts the broadcasts Robolectric records
 * for the application: a command whose value is "t1" returns true but sends none, the value ""
 * sends a result broadcast and then a status broadcast addressed to this app's package, and a
 * payload that isn't JSON makes handle return false.
 */
package com.igexin.push.core.dispatch.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.core.PushConfig;
import com.igexin.push.message.ExtendedPacket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

// cmd 26: the server's JSON command reaches the app as broadcasts (command keys are hidden, so "" matches "")
@RunWith(RobolectricTestRunner.class)
public class ServerCommandTest {
    @Test
    public void jsonCommandIsAnsweredToTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.appContext = app;
        ExtendedPacket packet = new ExtendedPacket();
        packet.payload = new JSONObject().put("", "t1").toString();
        assertTrue(new CommandHandler().handle(packet));
        // FeedbackCommand needs a numeric timestamp under the same key and stops; ResultCommand and StatusCommand answer
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The shadow keeps every broadcast sent during the test, so this 0 is the baseline for the
        // 2 below.
        assertEquals(0, sent.size());

        packet.payload = new JSONObject().put("", "").toString();
        assertTrue(new CommandHandler().handle(packet));
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
        assertEquals("", sent.get(0).getStringExtra("result"));
        assertEquals("", sent.get(1).getStringExtra("status"));

        packet.payload = "not json";
        assertFalse(new CommandHandler().handle(packet));
    }
}
