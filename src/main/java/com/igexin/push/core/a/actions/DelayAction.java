/*
 * Turns a delay action into a stored quiet-time end. parseAction builds a DelayActionBean from
 * three required JSON keys. executeAction, called later with that bean, enables the settings store
 * and records now plus the delay as the end of quiet time. Preparation always reports success, so
 * nothing sits between parsing and execution.
 */
package com.igexin.push.core.a.actions;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.DelayActionBean;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelayAction implements PushMessageInterface {
    public static final String EMPTY_STRING = "";

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // The cast assumes the bean came from this class's parseAction; any other BaseActionBean
        // subtype throws ClassCastException.
        DelayActionBean delayActionBean = (DelayActionBean) baseActionBean;
        // Delay is given in seconds; stored as an absolute end time in milliseconds
        long delayEndTime = System.currentTimeMillis() + delayActionBean.delaySeconds * 1000L;
        // The store is enabled before the quiet time is written; ResetAction is the path that sets
        // it back to false.
        SettingsStore.getInstance().setEnabled(true);
        SettingsStore instance = SettingsStore.getInstance();
        // The store is written only when the computed time differs from PushConfig.quietTime.
        // Example: delaySeconds 30 at a clock of 1,000,000 ms gives 1,000,000 + 30 * 1000 =
        // 1,030,000.
        if (PushConfig.quietTime != delayEndTime) {
            instance.updateQuietTime(delayEndTime);
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String actionIdKey = XorStringDecoder._se_v1("").intern();
        String doActionIdKey = XorStringDecoder._se_v1("").intern();
        String delayKey = XorStringDecoder._se_v1("").intern();

        try {
            // All three keys must be present, otherwise null is returned and no bean is built; a
            // JSONException from any getString below also yields null.
            if (!jsonObject.has(doActionIdKey) || !jsonObject.has(actionIdKey) || !jsonObject.has(delayKey)) {
                return null;
            }
            DelayActionBean delayActionBean = new DelayActionBean();
            delayActionBean.setType(jsonObject.getString(XorStringDecoder._se_v1("").intern()));
            delayActionBean.setActionId(jsonObject.getString(actionIdKey));
            delayActionBean.setDoActionId(jsonObject.getString(doActionIdKey));
            if (jsonObject.has(delayKey)) {
                // Long.valueOf parses the string form of the value; a non-numeric string throws
                // NumberFormatException, which is not a JSONException and so is not caught by the
                // handler below.
                delayActionBean.delaySeconds = Long.valueOf(jsonObject.getString(delayKey));
            }
            return delayActionBean;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
