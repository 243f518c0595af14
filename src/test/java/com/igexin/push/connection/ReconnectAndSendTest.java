/*
 * Tests the push core's connection handling against a loopback server. After the server drops a
 * logged-in connection, the client connects again with a back-off delay that grows between
 * attempts, and failed reconnects go on until the server is back. Timed sends end up among the
 * long connection's pending tasks. sendPushWithTimeout returns 0 or a negative code depending on
 * its arguments, the connection, the login state and the address. CoreConnectionTest helpers start
 * the core, accept its connection and frame packets. All tests share singletons, so setup and
 * teardown reset the static PushConfig and Config fields, the exact-alarm permission and the
 * shared task queue.
 */
package com.igexin.push.connection;

import static org.junit.Assert.*;

import com.igexin.net.connection.ChannelEvent;
import com.igexin.net.connection.PacketSender;
import com.igexin.push.config.Config;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.CoreConnectionTest;
import com.igexin.push.core.PushConfig;
import com.igexin.push.message.AckPacket;
import com.igexin.push.message.LoginResultPacket;
import com.igexin.push.message.LoginPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
public class ReconnectAndSendTest {
    private final com.igexin.net.connection.ConnectionManager connection = com.igexin.net.connection.ConnectionManager.getInstance();
    /**
     * taskQueue holds the ChannelEvents waiting on the long connection, and the tests read it
     * directly.
     */
    private final Queue<ChannelEvent> longConnection = connection.taskQueue;

    @Before
    public void setUp() {
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        Config.expireTime = 0L;
        longConnection.clear();
    }

    @After
    public void tearDown() throws Exception {
        CoreConnectionTest.stop();
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // One test sets connected to true, so it is reset here.
        PushCore.CoreHolder.getInstance().connectionManager.connected = false;
        PushConfig.networkAvailable = false;
        longConnection.clear();
    }

    /** The client's new connection is up: its writer runs (one stopped before it ran would run on). */
    private boolean writing() {
        // writer is read once into a local, so the null check and the running check look at the
        // same object.
        PacketSender writer = connection.writer;
        return writer != null && writer.running;
    }

    @Test
    public void serverDropIsFollowedByANewConnectionAfterTheGrowingBackOff() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            try (Socket first = CoreConnectionTest.startAndAccept(server)) {
                // A login result sent by the server marks the client as logged in.
                first.getOutputStream().write(CoreConnectionTest.frame(new LoginResultPacket()));
                CoreConnectionTest.waitFor(() -> PushConfig.loggedIn && writing());
            } // the server drops the connection
            try (Socket second = server.accept()) {
                assertFalse(PushConfig.loggedIn);
                assertEquals(1L, PushConfig.reconnectDelay); // the back-off's first delay
                CoreConnectionTest.waitFor(this::writing);
            } // and again before answering: the next delay is longer
            try (Socket third = server.accept()) {
                // After a second drop without a login, the delay has grown from 1 to 151.
                assertEquals(151L, PushConfig.reconnectDelay);
            }
        }
    }

    @Test
    public void failedReconnectsAreRetriedUntilTheServerIsBack() throws Exception {
        int port;
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket first = CoreConnectionTest.startAndAccept(server)) {
            port = server.getLocalPort();
            first.getOutputStream().write(CoreConnectionTest.frame(new LoginResultPacket()));
            CoreConnectionTest.waitFor(() -> PushConfig.loggedIn && writing());
        } // the server drops the connection and is down: the reconnects fail
        // A delay of 301 or more shows that the back-off kept growing while the port refused
        // connections.
        CoreConnectionTest.waitFor(() -> PushConfig.reconnectDelay >= 301L);
        try (ServerSocket back = new ServerSocket()) {
            // Reuse-address lets the new server bind the same port the client keeps retrying, even
            // while the old socket is still closing.
            back.setReuseAddress(true);
            back.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port), 1);
            back.setSoTimeout(10000);
            try (Socket again = back.accept()) {
                CoreConnectionTest.waitFor(this::writing);
            }
        }
    }

    @Test
    public void everyTimedSendIsArmedWhenItIsWritten() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true); // timed sends are armed where exact alarms are allowed
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = CoreConnectionTest.startAndAccept(server)) {
            client.getOutputStream().write(CoreConnectionTest.frame(new LoginResultPacket()));
            CoreConnectionTest.waitFor(() -> PushConfig.loggedIn);
            List<AckPacket> reports = new ArrayList<>();
            for (int i = 0; i < 50; i++) {
                reports.add(new AckPacket());
                // Each of the fifty timed reports returns 0 once the client is logged in.
                assertEquals(0, PushCore.CoreHolder.getInstance().connectionManager.sendPushWithTimeout("cid", reports.get(i), true));
            }
            CoreConnectionTest.waitFor(() -> {
                List<Object> armed = new ArrayList<>();
                // pendingTasks is read under ConnectionManager.LOCK because the connection's
                // threads may change it meanwhile.
                synchronized (com.igexin.net.connection.ConnectionManager.LOCK) {
                    connection.pendingTasks.forEach(event -> armed.add(event.payload));
                }
                // containsAll checks that every report is among the armed tasks, not only that
                // some were armed.
                return armed.containsAll(reports);
            });
        }
    }

    @Test
    public void sendQueuesOnTheLongConnectionOnlyWhatTheLoginStateAllows() {
        ConnectionManager manager = PushCore.CoreHolder.getInstance().connectionManager;
        // With nothing connected, a null client id and a null packet each return -1.
        assertEquals(-1, manager.sendPushWithTimeout(null, new AckPacket(), false));
        assertEquals(-1, manager.sendPushWithTimeout("cid", null, false));

        manager.connected = true;
        SDKUrlConfig.setConnectAddress("socket://127.0.0.1:1");
        AckPacket report = new AckPacket();
        // Connected but not logged in, a timed report returns -3, while a login packet is still
        // queued.
        assertEquals(-3, manager.sendPushWithTimeout("cid", report, true));
        LoginPacket login = new LoginPacket();
        assertEquals(0, manager.sendPushWithTimeout("cid", login, false));
        assertSame(login, longConnection.poll().payload);

        PushConfig.loggedIn = true;
        assertEquals(0, manager.sendPushWithTimeout("cid", report, true));
        ChannelEvent sent = longConnection.poll();
        assertSame(report, sent.payload);
        // A timed send is queued with an interval of 10.
        assertEquals(10L, sent.interval);
        assertNull(longConnection.poll());

        // An empty connect address gives -2 and queues nothing, even while logged in.
        SDKUrlConfig.setConnectAddress("");
        assertEquals(-2, manager.sendPushWithTimeout("cid", report, false));
        assertTrue(longConnection.isEmpty());
    }
}
