/*
 * Drives PushActionHandler.handle with a ResponseMessage, a LoginResultPacket and a CheckPacket
 * once the core's connection manager counts as connected, and reads what the handler queued to
 * send from ConnectionManager's task queue. The fields capture every static setting the test
 * changes; tearDown writes them back, marks the core disconnected and empties the queue, so queued
 * packets don't reach the next test.
 */
package com.igexin.push.core.dispatch;

import static org.junit.Assert.*;

import android.net.ConnectivityManager;

import com.igexin.net.connection.ChannelEvent;
import com.igexin.net.connection.ConnectionManager;
import com.igexin.push.config.Config;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.message.AckPacket;
import com.igexin.push.message.LoginResultPacket;
import com.igexin.push.message.CheckPacket;
import com.igexin.push.message.ItemListPacket;
import com.igexin.push.message.ResponseMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

// Packets from the server go through PushActionHandler.handle to the action registered for their command number.
@RunWith(RobolectricTestRunner.class)
public class PushActionHandlerTest {
    private final boolean serviceEnabled = PushConfig.serviceEnabled, pushEnabled = PushConfig.pushEnabled;
    private final android.content.Context appContext = PushConfig.appContext, context = PushConfig.context;
    private final String clientId = PushConfig.clientId;
    private final String deviceToken = PushConfig.deviceToken;
    private final long sessionId = PushConfig.sessionId;
    private final boolean loggedIn = PushConfig.loggedIn;
    private final long expireTime = Config.expireTime;
    private final String address = SDKUrlConfig.getConnectAddress();

    @After
    public void tearDown() {
        PushConfig.clientId = clientId;
        PushConfig.serviceEnabled = serviceEnabled;
        PushConfig.pushEnabled = pushEnabled;
        PushConfig.appContext = appContext;
        PushConfig.context = context;
        PushConfig.deviceToken = deviceToken;
        PushConfig.sessionId = sessionId;
        PushConfig.loggedIn = loggedIn;
        Config.expireTime = expireTime;
        SDKUrlConfig.setConnectAddress(address);
        PushCore.CoreHolder.getInstance().connectionManager.connected = false;
        ConnectionManager.getInstance().taskQueue.clear();
    }

    /**
     * Walks the queue to its end so the payload returned is the one queued last; an empty queue
     * gives null.
     */
    private Object lastQueued() {
        ChannelEvent last = null;
        for (ChannelEvent event : ConnectionManager.getInstance().taskQueue) last = event;
        return last == null ? null : last.payload;
    }

    @Test
    public void serverPacketsSetTheClientIdLogInAndAnswerChecks() {
        PushConfig.context = PushConfig.appContext = RuntimeEnvironment.getApplication();
        // the connect side looks the network service up by a hidden (empty) name
        ((ShadowContextImpl) Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext()))
                .setSystemService("", RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        PushConfig.serviceEnabled = true;
        PushConfig.pushEnabled = true;
        Config.expireTime = System.currentTimeMillis() - 1000L;
        // Port 1 on localhost: what matters is that tryConnect marks the connection manager as
        // connected, which the assertion right after it checks.
        SDKUrlConfig.setConnectAddress("socket://localhost:1");
        PushCore.CoreHolder.getInstance().connectionManager.tryConnect();
        assertTrue(PushCore.CoreHolder.getInstance().connectionManager.connected);
        // Set after tryConnect, so the handling below starts from these values whatever the
        // connect step left behind.
        PushConfig.loggedIn = false;
        PushConfig.deviceToken = null;
        // A session id of 1 differs from the 77 in the response, so the assertion shows the
        // response replaced it.
        PushConfig.sessionId = 1L;

        ResponseMessage response = new ResponseMessage();
        response.sessionId = 77L;
        response.cid = "cid77";
        response.deviceToken = "tok";
        // The response sets the client id, session id and device token, then queues the item list
        // stamped with the new session id 77.
        assertTrue(PushActionHandler.getInstance().handle(response));
        assertEquals("cid77", PushConfig.clientId);
        assertEquals(77L, PushConfig.sessionId);
        assertEquals("tok", PushConfig.deviceToken);
        assertTrue(lastQueued() instanceof ItemListPacket);
        assertEquals(77L, ((ItemListPacket) lastQueued()).timestamp);

        // The login result turns loggedIn from false to true.
        PushActionHandler.getInstance().handle(new LoginResultPacket());
        assertTrue(PushConfig.loggedIn);

        // Clearing first makes lastQueued see only what the check packet causes.
        ConnectionManager.getInstance().taskQueue.clear();
        PushActionHandler.getInstance().handle(new CheckPacket());
        // A check from the server is answered with an ack.
        assertTrue(lastQueued() instanceof AckPacket);
    }
}
