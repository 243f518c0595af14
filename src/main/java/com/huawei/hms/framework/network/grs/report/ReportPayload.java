/*
 * Gathers what one report needs: base info, an Android context and a set of item strings that
 * callers add. buildJson picks its source by whether any items were added. With items, it
 * serializes those items. Without them, it asks ReportInfoFactory for the loaded services, keyed
 * by the context's package name and the base info. Both paths put the strings into a JSON array
 * under one key and return the object's text, or an empty string if JSON building fails.
 */
package com.huawei.hms.framework.network.grs.report;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.parser.ReportInfoFactory;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload {

    private GrsBaseInfo baseInfo;

    private Context context;

    /**
     * A HashSet drops duplicate items, and the JSON array follows hash order, not insertion order.
     */
    private Set<String> items = new HashSet<String>();

    public ReportPayload(GrsBaseInfo baseInfo, Context context) {
        this.baseInfo = baseInfo;
        this.context = context;
    }

    public Context getContext() {

        return context;
    }

    public void addItem(String item) {

        items.add(item);
    }

    public GrsBaseInfo getBaseInfo() {

        return baseInfo;
    }

    public String buildJson() {
        if (items.size() == 0) {
            return buildJsonFromBaseInfo();
        }
        return buildJsonFromItems();
    }

    /**
     * The live set is returned, so changes made by callers affect later buildJson calls.
     */
    public Set<String> getItems() {

        return items;
    }

    private String buildJsonFromItems() {
        String tag = XorStringDecoder.decode("").intern();
        Logger.v(tag, XorStringDecoder.decode("").intern());
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        for (String item : items) {
            jsonArray.put(item);
        }
        try {
            jsonObject.put(XorStringDecoder.decode("").intern(), jsonArray);
        } catch (JSONException e) {
            return "";
        }
        Object[] args = new Object[] {jsonObject.toString()};
        Logger.v(tag, XorStringDecoder.decode("").intern(), args);
        return jsonObject.toString();
    }

    private String buildJsonFromBaseInfo() {
        Set<String> pendingData =
            ReportInfoFactory.getInstance(context.getPackageName(), baseInfo).getLoadedServices();
        // With no loaded services there is nothing to report, so an empty string comes back before
        // any JSON is built; the items path needs no such check because it runs only when items is
        // non-empty.
        if (pendingData.isEmpty()) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        for (String service : pendingData) {
            jsonArray.put(service);
        }
        try {
            jsonObject.put(XorStringDecoder.decode("").intern(), jsonArray);
        } catch (JSONException e) {
            return "";
        }
        Object[] args = new Object[] {jsonObject.toString()};
        Logger.i(XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(), args);
        return jsonObject.toString();
    }
}
