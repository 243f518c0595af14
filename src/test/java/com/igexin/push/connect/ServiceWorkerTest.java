/*
 * Tests address switching in ServiceWorker. onFinish sets the connect address in SDKUrlConfig from
 * the worker's items. A connect started with start and not answered within answerTimeout moves the
 * index on to the other address. Calling stop right after start leaves the index unchanged and the
 * state DONE.
 */
package com.igexin.push.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ServiceWorkerTest {
    @Test
    public void unansweredConnectMovesToTheNextAddressAnAnsweredOneStays() throws Exception {
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        ConnectAddress slow = new ConnectAddress("tcp://127.0.0.1:2", 2);
        ConnectAddress fast = new ConnectAddress("tcp://127.0.0.1:1", 1);
        fast.timeout = 5L;
        ServiceWorker worker = new ServiceWorker();
        int[] saved = new int[1];
        // saver only counts its calls, so the test can check that flush saved exactly once.
        worker.saver = () -> saved[0]++;
        worker.setItems(Arrays.asList(slow, fast));
        // answerTimeout is static; 50 ms makes an unanswered connect time out quickly.
        ServiceWorker.answerTimeout = 50L;

        worker.onFinish();
        assertEquals(fast.getHost(), SDKUrlConfig.getConnectAddress());
        worker.start();
        worker.flush();
        assertEquals(1, saved[0]);
        // Polls up to 100 times 20 ms, about 2 seconds, for the index to leave 0.
        for (int i = 0; i < 100 && worker.index == 0; i++) {
            Thread.sleep(20L);
        }
        assertEquals(1, worker.index);
        assertEquals(slow.getHost(), SDKUrlConfig.getConnectAddress());

        worker.start();
        worker.stop();
        // The 300 ms sleep spans several answer timeouts, so a timer still running from start
        // would have moved the index.
        Thread.sleep(300L);
        assertEquals(1, worker.index);
        assertSame(ServiceWorker.State.DONE, worker.state);
    }
}
