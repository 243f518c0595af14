package com.igexin.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.base.util.HashUtil;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.dispatch.codec.PacketFrameCodec;
import com.igexin.push.dispatch.codec.PushMessageCodec;
import com.igexin.push.message.LoginResultPacket;
import com.igexin.push.message.BasePacket;
import com.igexin.push.message.PacketWrapper;
import com.igexin.push.message.ResponseMessage;
import com.igexin.push.timer.tasks.ReconnectTimer;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

// the push service starts the core, which connects to the server (a setting points it at a local one); the server's
// login answer and client id come back through PushActionHandler, and the client answers with its list. (The login
// packet itself cannot be built: its signature digest names a hidden algorithm, so the server answers unasked.)
@RunWith(RobolectricTestRunner.class)
public class CoreConnectionTest {
    public static byte[] frame(BasePacket packet) {
        PacketWrapper wrapper = (PacketWrapper) new PushMessageCodec("push", null).encode(packet);
        wrapper.bodyType = 7;
        return (byte[]) new PacketFrameCodec().encode(wrapper);
    }

    public static int readCommand(DataInputStream in) throws Exception {
        byte[] header = new byte[PacketFrameCodec.HEADER_LENGTH];
        in.readFully(header);
        in.readFully(new byte[(header[5] & 0xff) << 24 | (header[6] & 0xff) << 16 | (header[7] & 0xff) << 8 | header[8] & 0xff]);
        return header[0] & 0xff;
    }

    /**
     * Closes the long connection and waits until its reader and writer stopped and the connection's thread handled
     * what they posted (a drop seen meanwhile arms no reconnect), and forgets the address lists (a connect takes their
     * current address) and the timed sends, so that no other test meets them.
     */
    public static void closeConnection() throws InterruptedException {
        boolean autoReconnect = PushConfig.autoReconnect;
        PushConfig.autoReconnect = false;
        com.igexin.push.connect.SocketConnection.getInstance().config.setItems(new java.util.ArrayList<>());
        com.igexin.push.connect.PollingConnection.getInstance().config.setItems(new java.util.ArrayList<>());
        com.igexin.net.connection.ConnectionManager connection = com.igexin.net.connection.ConnectionManager.getInstance();
        com.igexin.net.connection.PacketSender writer = connection.writer;
        com.igexin.net.connection.SocketReader reader = connection.reader;
        waitFor(() -> {
            connection.closeAll(); // again each time: a writer started after it was stopped runs on
            return connection.allClosed() && (writer == null || writer.listener == null) && (reader == null || reader.callback == null);
        });
        CountDownLatch handled = new CountDownLatch(1);
        PushCore.CoreHolder.getInstance().handler.post(handled::countDown);
        handled.await(10, TimeUnit.SECONDS);
        connection.clearScheduled();
        synchronized (com.igexin.net.connection.ConnectionManager.LOCK) {
            connection.pendingTasks.clear();
        }
        AlarmTaskScheduler.getInstance().eventBus.tasks.remove(ReconnectTimer.getInstance());
        PushConfig.autoReconnect = autoReconnect;
    }

    /** Polls the condition for up to 10 s and asserts it holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the push service with its connect address on the local server, and takes the connection it makes. */
    public static Socket startAndAccept(ServerSocket server) throws Exception {
        closeConnection(); // another test may have left the long connection behind
        // the network service is looked up by a hidden (empty) name (as the scheduler's services, which it has by now)
        ((ShadowContextImpl) Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext()))
                .setSystemService("", RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        server.setSoTimeout(10000);
        SDKUrlConfig.setConnectAddress("socket://127.0.0.1:" + server.getLocalPort());
        // and the core's state: not yet connecting, allowed to connect, no session
        PushCore.CoreHolder.getInstance().connectionManager.connected = false;
        PushConfig.coreRefreshed = false;
        PushConfig.serviceEnabled = true;
        PushConfig.pushEnabled = true;
        PushConfig.sessionId = 0L;
        Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        Socket client = server.accept();
        client.setSoTimeout(10000);
        return client;
    }

    /** Closes the connection and puts back the login state, the back-off and the connect address. */
    public static void stop() throws InterruptedException {
        closeConnection();
        PushConfig.loggedIn = false;
        PushConfig.reconnectDelay = 0L;
        SDKUrlConfig.setConnectAddress("");
    }

    @Test
    public void serviceStartConnectsAndAnswersTheServersClientId() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = startAndAccept(server)) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            out.write(frame(new LoginResultPacket()));
            ResponseMessage id = new ResponseMessage();
            id.sessionId = 42L;
            id.cid = "cid-1";
            id.deviceToken = "token-1";
            out.write(frame(id));
            out.flush();
            assertEquals(4, readCommand(in)); // the client's list, sent once it has its id
            assertTrue(PushConfig.loggedIn);
            assertEquals(42L, PushConfig.sessionId);
            // the id's texts are read in a hidden (empty) charset, so the client id is the one made from the session
            assertEquals(HashUtil.hash("42"), PushConfig.clientId);
        } finally {
            stop();
        }
    }
}
