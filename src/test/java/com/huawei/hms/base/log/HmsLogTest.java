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
        List<String> records = new ArrayList<>();
        ((d) a.c).a = new b() {
            public void a(String formatted, int level, String tag, String content) {
                records.add(formatted + "|" + level + "|" + tag + "|" + content);
            }

            public void a(Context context, String appName) {
            }
        };
        a logger = new a();
        logger.a(RuntimeEnvironment.getApplication(), 5, "HMSTag");
        logger.a(4, "sub", "dropped");
        logger.a(6, "sub", "kept");
        assertEquals(1, records.size());
        String record = records.get(0);
        assertTrue(record, record.contains("/sub/HMSTag "));
        assertTrue(record, record.contains("] kept") && record.endsWith("|6|sub|kept"));
        ((d) a.c).a = null;
    }
}
