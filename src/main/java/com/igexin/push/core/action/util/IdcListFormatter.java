package com.igexin.push.core.action.util;

import org.json.JSONArray;

/** The config servers' (idc) list as one comma-separated string. */
public final class IdcListFormatter {
    private IdcListFormatter() {
    }

    public static String format(JSONArray list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            out.append(i == 0 ? "" : ",").append(list.optString(i));
        }
        return out.toString();
    }
}
