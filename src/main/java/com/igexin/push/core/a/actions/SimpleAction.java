/*
 * Does no work of its own and only forwards to a follow-up action. parseAction builds a
 * SimpleActionBean with a fixed type plus the action id and follow-up id read from JSON.
 * executeAction hands a non-empty follow-up id to PushActionHandler.delegateCheck with the task
 * and message ids.
 */
package com.igexin.push.core.a.actions;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.action2.SimpleActionBean;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class SimpleAction implements PushMessageInterface {
    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // TextUtils.isEmpty treats both null and the empty string as no follow-up, and null
        // arguments skip delegation; the method returns true in every case.
        if (pushTaskBean != null && baseActionBean != null && !TextUtils.isEmpty(baseActionBean.getDoActionId())) {
            PushActionHandler.getInstance();
            PushActionHandler.delegateCheck(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        try {
            SimpleActionBean simpleActionBean = new SimpleActionBean();
            simpleActionBean.setType(XorStringDecoder._se_v1("").intern());
            // Both keys are required; if either is missing, getString throws JSONException and
            // null is returned instead of a partial bean.
            simpleActionBean.setActionId(jsonObject.getString(XorStringDecoder._se_v1("").intern()));
            simpleActionBean.setDoActionId(jsonObject.getString(XorStringDecoder._se_v1("").intern()));
            return simpleActionBean;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
