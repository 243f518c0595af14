package com.igexin.push.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.RecordCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BiUploadTaskTest {
    @Test
    public void uploadTaskRunsOnTheSchedulerAndCounterSurvivesHiddenTable() throws Exception {
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        PushConfig.context = PushConfig.appContext;
        BlockingQueue<Object> done = new LinkedBlockingQueue<>();
        BiUploadTask task = new BiUploadTask(new BiReportScheduler());
        task.callback = done::add;
        // the history file's name is a hidden (empty) string: nothing to upload, the task still finishes cleanly
        AlarmTaskScheduler.getInstance().submit(task, false, true);
        assertSame(task, done.poll(5, TimeUnit.SECONDS));
        assertFalse(task.failed);
        // the counted table's name is hidden (empty): SQLite refuses it, the counter reports 0
        assertEquals(0, RecordCounter.countRecords());
    }
}
