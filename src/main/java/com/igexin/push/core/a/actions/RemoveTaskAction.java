/*
 * Removes the current task's entry from the shared PushConfig.taskMap, keyed by
 * PushActionHandler.joinWithTag applied to the task id and message id. Parsing needs only the
 * action id key and sets no follow-up id. Execution returns true whether or not the removal
 * succeeds.
 */
package com.igexin.push.core.a.actions;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveTaskAction implements PushMessageInterface {
    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        PushActionHandler.getInstance();
        String taskKey = PushActionHandler.joinWithTag(pushTaskBean.getTaskId(), pushTaskBean.getMessageId());
        // String.valueOf turns a null key into the text null, so concat below does not throw on a
        // null key.
        String taskKeyText = String.valueOf(taskKey);
        DebugLog.log(XorStringDecoder._se_v1("").intern().concat(taskKeyText));
        try {
            // Any exception from the removal is logged and swallowed; the action still reports
            // true, so callers cannot tell a failed removal from a completed one.
            PushConfig.taskMap.remove(taskKey);
            return true;
        } catch (Exception e) {
            DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(e.toString()).toString());
            return true;
        }
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        try {
            BaseActionBean baseActionBean = new BaseActionBean();
            baseActionBean.setType(XorStringDecoder._se_v1("").intern());
            // A missing action id key throws JSONException and the method returns null.
            baseActionBean.setActionId(jsonObject.getString(XorStringDecoder._se_v1("").intern()));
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
