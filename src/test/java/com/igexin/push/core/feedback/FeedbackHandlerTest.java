/*
 * Sends a feedback broadcast through FeedbackHandler.handleIntent while the core is marked
 * connected and logged in, then checks the TaskStore record it keeps and the PushPacket queued on
 * ConnectionManager, and finally that FeedbackImpl.clearFeedbackMessage drops only records older
 * than FEEDBACK_TTL. tearDown restores the saved static settings, marks the core disconnected and
 * empties the queue and the store.
 */
package com.igexin.push.core.feedback;

import static org.junit.Assert.*;

import android.content.Intent;

import com.igexin.net.connection.ChannelEvent;
import com.igexin.net.connection.ConnectionManager;
import com.igexin.push.config.Config;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.TaskRecord;
import com.igexin.push.core.storage.TaskStore;
import com.igexin.push.message.PushPacket;
import com.igexin.sdk.main.FeedbackImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// A feedback broadcast for this app is sent to the server and kept until acknowledged. The extras' keys are hidden
// (all ""): one "" extra holds the package name, which the test also sets as PushConfig.feedbackAction.
@RunWith(RobolectricTestRunner.class)
public class FeedbackHandlerTest {
    private final boolean serviceEnabled = PushConfig.serviceEnabled, pushEnabled = PushConfig.pushEnabled;
    private final android.content.Context appContext = PushConfig.appContext;
    private final boolean loggedIn = PushConfig.loggedIn;
    private final String feedbackAction = PushConfig.feedbackAction;
    private final String feedbackValue = PushConfig.feedbackValue;
    private final long expireTime = Config.expireTime;
    private final String address = SDKUrlConfig.getConnectAddress();

    @After
    public void tearDown() {
        PushConfig.loggedIn = loggedIn;
        PushConfig.serviceEnabled = serviceEnabled;
        PushConfig.pushEnabled = pushEnabled;
        PushConfig.appContext = appContext;
        PushConfig.feedbackAction = feedbackAction;
        PushConfig.feedbackValue = feedbackValue;
        Config.expireTime = expireTime;
        SDKUrlConfig.setConnectAddress(address);
        PushCore.CoreHolder.getInstance().connectionManager.connected = false;
        ConnectionManager.getInstance().taskQueue.clear();
        TaskStore.getInstance().tasks.clear();
    }

    @Test
    public void feedbackIsSentAndKeptUntilItExpires() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        PushConfig.feedbackAction = pkg;
        PushConfig.feedbackValue = "5";
        PushConfig.serviceEnabled = true;
        PushConfig.pushEnabled = true;
        PushConfig.loggedIn = true;
        // With this expiry and address, tryConnect puts the core into its connected state before
        // the feedback is sent.
        Config.expireTime = System.currentTimeMillis() - 1000L;
        SDKUrlConfig.setConnectAddress("socket://localhost:1");
        PushCore.CoreHolder.getInstance().connectionManager.tryConnect();
        // Emptied after connecting, so the store holds only what the feedback adds.
        TaskStore.getInstance().tasks.clear();

        // A package name other than the one in feedbackAction is ignored: nothing is stored.
        FeedbackHandler.handleIntent(new Intent().putExtra("", "other.app"));
        assertTrue(TaskStore.getInstance().tasks.isEmpty());

        FeedbackHandler.handleIntent(new Intent().putExtra("", pkg));
        assertEquals(1, TaskStore.getInstance().tasks.size());
        TaskRecord sent = TaskStore.getInstance().tasks.get(0);
        // Feedback is stored as type 3, the same type the expired record below uses.
        assertEquals(3, sent.type);
        assertTrue(sent.data.contains("30015")); // the action id: the feedback value + 30010
        ChannelEvent queued = ConnectionManager.getInstance().taskQueue.peek();
        // The queued push packet carries the stored record's data as its payload, so what is kept
        // matches what was sent.
        assertEquals(sent.data, ((PushPacket) queued.payload).payload);

        // Dated one millisecond past the TTL, so it counts as expired, while the record from the
        // feedback above is fresh.
        TaskStore.getInstance().addTask(new TaskRecord(1L, "{}", (byte) 3, System.currentTimeMillis() - FeedbackImpl.FEEDBACK_TTL - 1));
        FeedbackImpl.getInstance().clearFeedbackMessage();
        assertNull(TaskStore.getInstance().findTask(1L));
        // The fresh feedback record survives the clearing and is still the same object at index 0.
        assertSame(sent, TaskStore.getInstance().tasks.get(0));
    }
}
