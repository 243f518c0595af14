/*
 * Exercises small helpers: case-sensitive and case-insensitive text replacement, URL host
 * comparison, a tick source that keeps a fraction of frames, a pluggable stack-trace formatter, a
 * ring queue that grows, and a map whose iterator survives removal.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void textUrlTimerAndStackTraceHelpers() {
        // Both flags give the same result for this input, because the lower-case x becomes X and
        // the existing X stays X; this input does not tell the two modes apart.
        assertEquals("a-X-b-X", StringExtensions.replaceText("a-x-b-X", "x", "X", true));
        assertEquals("a-X-b-X", StringExtensions.replaceText("a-x-b-X", "x", "X", false));
        // Only hosts are compared, so the /v1 path does not matter, while a parent domain counts
        // as a different host.
        assertTrue(UrlUtils.hostEquals("https://api.example.com/v1", "https://api.example.com"));
        assertFalse(UrlUtils.hostEquals("https://api.example.com/v1", "https://example.com"));
        // With 30 and 10, one frame in three is kept: ticks 0 and 3 fire and ticks 1 and 2 do not.
        // Only the first four results are checked.
        TickSource ticks = TimerFactory.create(30, 10); // keep 1 frame in 3
        StringBuilder fired = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            fired.append(ticks.tick(i) ? 'T' : '.');
        }
        assertTrue(fired.toString(), fired.toString().startsWith("T..T"));
        // The formatter must be set before formatDefault uses it. The output must start with the
        // outer exception class and also name the cause.
        StackTraceFormatter.setFormatter(new StackFrameFormatter());
        String text = StackTraceFormatter.formatDefault(new ThrowableProxy(new IllegalStateException("boom", new RuntimeException("root"))));
        assertTrue(text, text.startsWith("java.lang.IllegalStateException") && text.contains("java.lang.RuntimeException"));
    }

    @Test
    public void ringQueueGrowsInOrderAndSafeMapIteratesAcrossRemoval() {
        RingQueue<Integer> q = new RingQueue<>();
        // Ten add/poll pairs move the queue's head away from the start while it stays empty, so
        // the forty adds that follow wrap around and force growth from a shifted position.
        for (int i = 0; i < 10; i++) {
            q.add(i);
            q.poll();
        }
        for (int i = 0; i < 40; i++) {
            q.add(i);
        }
        List<Integer> out = new ArrayList<>();
        while (!q.isEmpty()) {
            out.add(q.poll());
        }
        assertEquals(40, out.size());
        // Checking positions 17 and 39 confirms that growth kept first-in, first-out order across
        // the wrap.
        assertEquals(39, (int) out.get(39));
        assertEquals(17, (int) out.get(17));

        SafeIterableMap<String, Integer> map = new SafeIterableMap<>();
        map.putIfAbsent("a", 1);
        map.putIfAbsent("b", 2);
        map.putIfAbsent("c", 3);
        Iterator<Map.Entry<String, Integer>> it = map.iterator();
        assertEquals("a", it.next().getKey());
        // Removing "b" after the iterator has passed "a" makes the iterator move on to "c" instead
        // of failing.
        map.remove("b");
        assertEquals("c", it.next().getKey());
        assertEquals(2, map.size());
    }
}
