/*
 * Tests the long connection. ConnectionManager opens a socket to the configured address, writes
 * queued ChannelEvents through the installed PacketCodec, and hands decoded replies to scheduler
 * handlers as PacketResult events. Its task comparator orders pending events by due time. A
 * SocketConnector that is cancelled before execute closes the socket it opens. FrameCodec and
 * frame give both ends the same wire format: one length byte, then the text bytes. Because the
 * manager is a singleton, the first test closes any earlier connection both before and after it
 * runs.
 */
package com.igexin.net.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.igexin.base.core.io.net.connection.listener.ConnectListener;
import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.base.core.scheduler.event.Event;
import com.igexin.base.core.scheduler.event.EventHandler;
import com.igexin.base.framework.net.PacketCodec;
import com.igexin.base.framework.task.packet.PacketResult;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LongConnectionTest {
    /** One length byte, then the text. */
    static final class FrameCodec extends PacketCodec {
        FrameCodec() {
            super("frame", (byte) 0);
        }

        @Override
        public Object encode(Object source) {
            return frame((String) source);
        }

        @Override
        public Object decode(Object source) {
            try {
                // decode receives the connection's StreamReader and reads one whole frame from it:
                // the length byte, then that many bytes.
                StreamReader in = (StreamReader) source;
                byte[] len = new byte[1];
                in.readFully(len);
                // The length is read as a signed byte, so sizes from 0 to 127 map directly;
                // "welcome" gives 7.
                byte[] text = new byte[len[0]];
                in.readFully(text);
                return new String(text);
            } catch (Exception e) {
                // Read failures are rethrown unchecked because decode declares no checked
                // exception.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Builds the same layout for the test side; "login" becomes 6 bytes, the value 5 followed by
     * its five characters.
     */
    static byte[] frame(String text) {
        byte[] b = text.getBytes();
        byte[] out = new byte[b.length + 1];
        out[0] = (byte) b.length;
        System.arraycopy(b, 0, out, 1, b.length);
        return out;
    }

    @Test
    public void connectsSendsLoginAndHandsTheReplyToTheHandlers() throws Exception {
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        com.igexin.push.core.CoreConnectionTest.closeConnection(); // another test may have left a connection behind
        // the connector asks push.connect.ConnectionManager for the channel: it looks the network service up by a hidden (empty) name
        ((org.robolectric.shadows.ShadowContextImpl) org.robolectric.shadow.api.Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext()))
                .setSystemService("", RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class));
        BlockingQueue<Object> received = new LinkedBlockingQueue<>();
        // Each event this handler receives is taken as a PacketResult, and its packet is queued
        // for the assertion below.
        AlarmTaskScheduler.getInstance().registerTask(new EventHandler() {
            @Override
            public long getId() {
                return 7L;
            }

            @Override
            public boolean handle(Event event) {
                received.add(((PacketResult) event).packet);
                return true;
            }
        });
        // Port 0 lets the system pick a free port, and a backlog of 1 covers the single client;
        // the ten-second accept timeout keeps a failed connect from hanging the test.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            SDKUrlConfig.setConnectAddress("socket://127.0.0.1:" + server.getLocalPort());
            ConnectionManager manager = ConnectionManager.getInstance();
            // The codec is installed before requestDispatch starts the connection.
            manager.setListener(new FrameCodec());
            manager.requestDispatch();
            try (Socket client = server.accept()) {
                client.setSoTimeout(10000);
                // The login event is offered only after accept, once the socket is up.
                manager.offerTask(new ChannelEvent("login", null));
                DataInputStream in = new DataInputStream(client.getInputStream());
                // The server side reads the frame by hand: the unsigned length byte, then that
                // many bytes.
                byte[] login = new byte[in.readUnsignedByte()];
                in.readFully(login);
                assertEquals("login", new String(login));

                OutputStream out = client.getOutputStream();
                out.write(frame("welcome"));
                out.flush();
                // The reply passes through FrameCodec.decode and reaches the handler registered
                // above through the scheduler.
                assertEquals("welcome", received.poll(10, TimeUnit.SECONDS));
            }
        } finally {
            com.igexin.push.core.CoreConnectionTest.closeConnection(); // no writer left for other tests
        }
    }

    @Test
    public void pendingTasksAreOrderedByTheirDueTimeInMillis() {
        ChannelEvent tenSeconds = new ChannelEvent("a", null);
        // interval is in seconds and scheduleTime in milliseconds; the order below holds only if
        // the interval is scaled to milliseconds, because the unscaled sums 1010 and 1011 would
        // reverse it.
        tenSeconds.interval = 10L;
        tenSeconds.scheduleTime = 1000L;
        ChannelEvent fiveSeconds = new ChannelEvent("b", null);
        fiveSeconds.interval = 5L;
        fiveSeconds.scheduleTime = 1006L;
        // due at 11000 and 6006 ms: the five-second task comes first
        assertTrue(ConnectionManager.getInstance().taskComparator.compare(tenSeconds, fiveSeconds) > 0);
    }

    @Test
    public void aConnectCancelledBeforeItIsHandedOverClosesItsSocket() throws Exception {
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        ((org.robolectric.shadows.ShadowContextImpl) org.robolectric.shadow.api.Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext()))
                .setSystemService("", RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class));
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            SDKUrlConfig.setConnectAddress("socket://127.0.0.1:" + server.getLocalPort());
            // The listener does nothing, so the only visible effect is what happens to the socket.
            SocketConnector connector = new SocketConnector(new ConnectListener() {
                @Override
                public void onConnected(Socket socket) {
                }

                @Override
                public void onError(Exception exception) {
                }
            });
            // cancel is called before execute, so the connector opens its socket already cancelled
            // and has no one to hand it to.
            connector.cancel();
            connector.execute();
            try (Socket client = server.accept()) {
                client.setSoTimeout(2000);
                // read returns -1 at end of stream, which the server sees only after the client
                // has closed its side.
                assertEquals(-1, client.getInputStream().read()); // the client side is closed, not left open
            }
        }
    }
}
