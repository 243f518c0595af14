package com.igexin.push.connection;

import static org.junit.Assert.*;

import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.net.connection.ChannelEvent;
import com.igexin.push.config.Config;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.ClientIdStore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.StateManager;
import com.igexin.push.message.AckPacket;
import com.igexin.push.message.LoginPacket;
import com.igexin.push.timer.tasks.ReconnectTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
public class ReconnectAndSendTest {
    private final Queue<ChannelEvent> longConnection = com.igexin.net.connection.ConnectionManager.getInstance().taskQueue;

    @Before
    public void setUp() {
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        // the connectivity service is looked up by a hidden (empty) name: serve the real one under it
        ((ShadowContextImpl) Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext()))
                .setSystemService("", RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class));
        Config.expireTime = 0L;
        longConnection.clear();
    }

    @After
    public void tearDown() {
        AlarmTaskScheduler.getInstance().eventBus.tasks.remove(ReconnectTimer.getInstance());
        ClientIdStore.CoreHolder.getInstance().connectionManager.connected = false;
        PushConfig.reconnectDelay = 0L;
        PushConfig.networkAvailable = PushConfig.loggedIn = false;
        SDKUrlConfig.setConnectAddress("");
        longConnection.clear();
        StateManager.getInstance().setState(StateManager.State.OFFLINE);
    }

    @Test
    public void reconnectDelayBacksOffOnEachDropAndNetworkChangeStartsItAgain() {
        PushConfig.reconnectDelay = 30001L;
        long before = System.currentTimeMillis();
        ConnectionManager.resetHeartbeat();
        assertEquals(150001L, PushConfig.reconnectDelay);
        long due = ReconnectTimer.getInstance().delay;
        assertTrue(due >= before + 150001L && due <= System.currentTimeMillis() + 150001L);
        assertTrue(AlarmTaskScheduler.getInstance().eventBus.tasks.contains(ReconnectTimer.getInstance()));

        ConnectionManager.resetHeartbeat();
        assertEquals(270001L, PushConfig.reconnectDelay);
        assertTrue(ReconnectTimer.getInstance().delay >= before + 270001L);

        PushConfig.networkAvailable = true; // the network stays up: no new connect is started
        ConnectionManager.onNetworkChanged();
        assertEquals(0L, PushConfig.reconnectDelay);
    }

    @Test
    public void sendQueuesOnTheLongConnectionOnlyWhatTheLoginStateAllows() {
        ConnectionManager manager = ClientIdStore.CoreHolder.getInstance().connectionManager;
        assertEquals(-1, manager.sendPushWithTimeout(null, new AckPacket(), false));
        assertEquals(-1, manager.sendPushWithTimeout("cid", null, false));

        manager.connected = true;
        SDKUrlConfig.setConnectAddress("socket://127.0.0.1:1");
        AckPacket report = new AckPacket();
        assertEquals(-3, manager.sendPushWithTimeout("cid", report, true));
        LoginPacket login = new LoginPacket();
        assertEquals(0, manager.sendPushWithTimeout("cid", login, false));
        assertSame(login, longConnection.poll().payload);

        PushConfig.loggedIn = true;
        assertEquals(0, manager.sendPushWithTimeout("cid", report, true));
        ChannelEvent sent = longConnection.poll();
        assertSame(report, sent.payload);
        assertEquals(10L, sent.interval);
        assertNull(longConnection.poll());

        SDKUrlConfig.setConnectAddress("");
        assertEquals(-2, manager.sendPushWithTimeout("cid", report, false));
        assertTrue(longConnection.isEmpty());
    }
}
