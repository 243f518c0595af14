/*
 * Tests the list of connect addresses. SocketConnection builds it from the list servers set in
 * SDKUrlConfig and the saved state in PushConfig.runningStatus, and probing moves a reachable
 * address to the front. Setup fakes a connected Wi-Fi network and two loopback addresses: one with
 * a listening server, one whose port has been closed. Other tests check that the scheduler's
 * heartbeat probes a list whose lastUpdateTime has run out, also after release, and that
 * cancelTasks waits for the ConnectionListener class lock before it shuts the ConnectThread pool.
 */
package com.igexin.push.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AddressListTest {
    private ServerSocket open;
    private String openAddress;
    private String closedAddress;

    @Before
    public void onWifiWithTwoListServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.appContext = app;
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // The shadow makes the active network a connected Wi-Fi, so the code finds a network to
        // probe over.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the code asks for the service under a hidden (empty) name
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", manager);
        open = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // Binding a socket and then closing it gives a port with no listener, so connecting to it
        // is refused.
        ServerSocket closed = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        closed.close();
        openAddress = "tcp://127.0.0.1:" + open.getLocalPort();
        closedAddress = "tcp://127.0.0.1:" + closed.getLocalPort();
        // The closed address is listed first, so the reordering done by probing is visible.
        SDKUrlConfig.setXfrAddress(closedAddress, openAddress);
    }

    @After
    public void closeServer() throws Exception {
        open.close();
    }

    @Test
    public void listComesFromDefaultsAndSavedStateAndProbingPutsTheReachableFirst() throws Exception {
        // the saved state of the socket list; its keys are hidden (empty) strings, so one entry fills them all
        PushConfig.runningStatus = "{\"\":1}";
        // The constructor is not accessible, so reflection builds a fresh instance that is
        // separate from the shared one.
        Constructor<SocketConnection> create = SocketConnection.class.getDeclaredConstructor();
        create.setAccessible(true);
        SocketConnection list = create.newInstance();
        assertEquals(1, list.config.retryLimit);
        assertSame(ServiceWorker.State.ACTIVE, list.config.state);
        assertEquals(closedAddress, list.config.items.get(0).getHost());
        assertEquals(2, list.entries.size());

        // notifyEntries starts the probes, which finish on other threads, so waitFor polls for the
        // result.
        list.notifyEntries();
        waitFor(() -> openAddress.equals(list.config.items.get(0).getHost()) && list.xfrItems.size() == 2);
        // The closed address, now second, carries Integer.MAX_VALUE as its timeout.
        assertEquals(Integer.MAX_VALUE, list.config.items.get(1).getTimeout());
    }

    @Test
    public void heartbeatOnTheSchedulerProbesAnExpiredList() throws Exception {
        XfrListManager list = ConnectionManager.getInstance().getHandler();
        assertSame(SocketConnection.getInstance(), list);
        list.rebuildEntries();
        // A lastUpdateTime of 0 makes the list count as expired, so the next heartbeat probes it
        // and sets a new time.
        list.lastUpdateTime = 0L;

        ConnectionManager.startConnect();
        waitFor(() -> list.lastUpdateTime > 0L && openAddress.equals(list.config.items.get(0).getHost()));
        assertTrue(HeartbeatThread.started.get());
    }

    @Test
    public void heartbeatRunsAgainWhenStartedAfterReleaseStoppedIt() throws Exception {
        SDKUrlConfig.setXfrAddress(openAddress); // a single list server: release stops the heartbeat
        ConnectionManager.getInstance().release();
        SDKUrlConfig.setXfrAddress(closedAddress, openAddress);
        XfrListManager list = ConnectionManager.getInstance().getHandler();
        list.rebuildEntries();
        list.lastUpdateTime = 0L;
        HeartbeatThread.getInstance().delay(0L, TimeUnit.MILLISECONDS); // due now, whatever an earlier run set

        ConnectionManager.startConnect();
        waitFor(() -> list.lastUpdateTime > 0L && openAddress.equals(list.config.items.get(0).getHost()));
    }

    @Test
    public void cancelTasksWaitsWhileAProbeRoundUsesThePool() throws Exception {
        // The pool has no core threads and a SynchronousQueue, and it is installed so the test can
        // see when cancelTasks shuts it down.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 1L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        ConnectThread.executor = pool;
        Thread cancel = new Thread(XfrListManager::cancelTasks);
        synchronized (ConnectionListener.class) { // as notifyEntries holds it between its check and its submit
            cancel.start();
            cancel.join(300L);
            // While the lock is held, cancelTasks cannot get past it, so the installed pool is
            // still in place and not shut down.
            assertSame(pool, ConnectThread.executor);
            assertFalse(pool.isShutdown());
        }
        cancel.join();
        // Once the lock is released, cancelTasks runs to the end and shuts the pool down.
        assertTrue(pool.isShutdown());
    }

    /**
     * Polls every 20 ms, up to 250 times (about 5 seconds), then checks the condition once more so
     * that a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20L);
        }
        assertTrue(condition.getAsBoolean());
    }
}
