/*
 * Checks LogAdapter's level filter and record format by chaining a collecting LogNode after the
 * LogcatNode held in the static LogAdapter.logNode. After init with level 5 and tag "HMSTag", a
 * level 4 log is dropped and a level 6 log reaches the sink. The sink gets the formatted line,
 * which contains "/sub/HMSTag " and "] kept", together with the level, the sub-tag and the
 * content.
 */
package com.huawei.hms.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HmsLogTest {
    @Test
    public void levelFilterAndRecordReachTheChainedSink() {
        // The sink is hooked into the static node chain before any logging, and the test sets next
        // back to null at the end.
        List<String> records = new ArrayList<>();
        ((LogcatNode) LogAdapter.logNode).next = new LogNode() {
            public void println(String formatted, int level, String tag, String content) {
                records.add(formatted + "|" + level + "|" + tag + "|" + content);
            }

            public void init(Context context, String appName) {
            }
        };
        // A newly built LogAdapter still writes through the static logNode chain, so the sink
        // attached above sees its output.
        LogAdapter logger = new LogAdapter();
        logger.init(RuntimeEnvironment.getApplication(), 5, "HMSTag");
        logger.log(4, "sub", "dropped");
        logger.log(6, "sub", "kept");
        assertEquals(1, records.size());
        String record = records.get(0);
        assertTrue(record, record.contains("/sub/HMSTag "));
        assertTrue(record, record.contains("] kept") && record.endsWith("|6|sub|kept"));
        ((LogcatNode) LogAdapter.logNode).next = null;
    }
}
