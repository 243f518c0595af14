/*
 * Disables the push settings store and then optionally chains to a follow-up action. parseAction
 * requires both the action id and follow-up id keys, and it reads the type from the JSON rather
 * than setting a fixed one. executeAction calls setEnabled(false), then delegates a non-empty
 * follow-up id through PushActionHandler.delegateCheck with the task and message ids.
 */
package com.igexin.push.core.a.actions;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResetAction implements PushMessageInterface {
    public static final String EMPTY_STRING = "";

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // Disabling comes first and happens regardless of any follow-up, reversing the
        // setEnabled(true) done by DelayAction.
        SettingsStore.getInstance().setEnabled(false);
        // An empty follow-up id ends the action right after disabling.
        if (!baseActionBean.getDoActionId().equals("")) {
            PushActionHandler.getInstance();
            PushActionHandler.delegateCheck(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String actionIdKey = XorStringDecoder._se_v1("").intern();
        String doActionIdKey = XorStringDecoder._se_v1("").intern();

        try {
            // Missing either key returns null before a bean is built; a missing type key then
            // throws JSONException, which also yields null.
            if (!jsonObject.has(doActionIdKey) || !jsonObject.has(actionIdKey)) {
                return null;
            }
            BaseActionBean baseActionBean = new BaseActionBean();
            baseActionBean.setType(jsonObject.getString(XorStringDecoder._se_v1("").intern()));
            baseActionBean.setActionId(jsonObject.getString(actionIdKey));
            baseActionBean.setDoActionId(jsonObject.getString(doActionIdKey));
            return baseActionBean;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
