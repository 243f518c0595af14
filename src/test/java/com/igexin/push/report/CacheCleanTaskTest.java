/*
 * Seeds TaskStore and PushConfig's task and dedup maps with entries two hours old and current
 * ones. It runs CacheCleanTask.runCleanup and checks which entries survive. It also checks how
 * isExpired compares the last run time against an hour. tearDown clears all three shared
 * singletons so entries don't leak into other tests.
 */
package com.igexin.push.report;

import static org.junit.Assert.*;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.TaskRecord;
import com.igexin.push.core.storage.TaskStore;
import com.igexin.push.extension.mod.PushTaskBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanTaskTest {
    /**
     * One hour in milliseconds (60 × 60 × 1000); stale entries are aged 2 × HOUR so they sit
     * clearly past it.
     */
    private static final long HOUR = 3600000L;

    @After
    public void tearDown() {
        TaskStore.getInstance().tasks.clear();
        PushConfig.taskMap.clear();
        PushConfig.dedupMap.clear();
    }

    /**
     * Registers the bean in PushConfig.taskMap under its own id; cleanup prunes that map by the
     * stop flag, not by age.
     */
    private static PushTaskBean task(String id, boolean stopped) {
        PushTaskBean bean = new PushTaskBean();
        bean.setTaskId(id);
        bean.setStop(stopped);
        PushConfig.taskMap.put(id, bean);
        return bean;
    }

    @Test
    public void hourlyCleanupDropsExpiredRecordsAndStoppedTasksAndKeepsFreshOnes() {
        long now = System.currentTimeMillis();
        TaskStore store = TaskStore.getInstance();
        store.tasks.clear();
        // Record 1 (type 3, two hours old) is expected to go, while record 3 is just as old but of
        // type 7 and stays, so age alone doesn't decide removal.
        store.tasks.add(new TaskRecord(1, "old feedback", (byte) 3, now - 2 * HOUR));
        store.tasks.add(new TaskRecord(2, "new feedback", (byte) 3, now));
        store.tasks.add(new TaskRecord(3, "old request", (byte) 7, now - 2 * HOUR));
        task("stopped", true);
        task("running", false);
        PushConfig.dedupMap.put("old", now - 2 * HOUR);
        PushConfig.dedupMap.put("new", now);

        CacheCleanTask clean = new CacheCleanTask();
        assertTrue(clean.isExpired());
        clean.runCleanup();
        // A last run at now is fresh, one 3 601 000 ms back (an hour and a second) is expired, and
        // a new task with no last time counts as expired from the start.
        clean.setLastTime(now);
        assertFalse(clean.isExpired());
        clean.setLastTime(now - HOUR - 1000);
        assertTrue(clean.isExpired());

        assertNull(store.findTask(1));
        assertNotNull(store.findTask(2));
        assertNotNull(store.findTask(3));
        assertEquals(java.util.Collections.singleton("running"), PushConfig.taskMap.keySet());
        assertEquals(java.util.Collections.singleton("new"), PushConfig.dedupMap.keySet());
    }
}
