/*
 * Builds an insertion-ordered map of report fields with chained put calls.
 */
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HianalyticsBaseData {
    private final LinkedHashMap<String, String> data = new LinkedHashMap<>();

    public HianalyticsBaseData put(String key, Object value) {
        // Values are stored through String.valueOf, so null becomes "null". A repeated key
        // replaces the value but keeps its first position.
        data.put(key, String.valueOf(value));
        return this;
    }

    public HianalyticsBaseData put(Map<String, String> values) {
        if (values != null) {
            data.putAll(values);
        }
        return this;
    }

    public LinkedHashMap<String, String> get() {
        return data;
    }
}
