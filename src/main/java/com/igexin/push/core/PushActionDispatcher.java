package com.igexin.push.core;

import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;

// runs a received push's actions: each action names the next one (doActionId), which is looked up in the task and run
public class PushActionDispatcher {
    private static final PushActionDispatcher instance = new PushActionDispatcher();
    // action kinds by type (the bean's type)
    public final Map<String, PushMessageInterface> actions = new HashMap<>();
    // actions whose preparation said wait: run again on resume()
    private final List<String[]> held = new CopyOnWriteArrayList<>();
    private static volatile boolean active = true;

    public static PushActionDispatcher getInstance() {
        return instance;
    }

    public boolean dispatch(String taskId, String messageId, String actionId) {
        PushTaskBean task = PushConfig.taskMap.get(PushActionHandler.joinWithTag(taskId, messageId));
        if (task == null || task.isStop()) {
            return false;
        }
        BaseActionBean bean = task.getBaseAction(actionId);
        PushMessageInterface action = bean == null ? null : actions.get(bean.getType());
        if (action == null) {
            return false;
        }
        PushMessageInterface.ActionPrepareState state = action.prepareExecuteAction(task, bean);
        if (state == PushMessageInterface.ActionPrepareState.wait) {
            held.add(new String[]{taskId, messageId, actionId});
        }
        if (state != PushMessageInterface.ActionPrepareState.success) {
            return false;
        }
        return action.executeAction(task, bean);
    }

    /** Runs the action an intent names (task id, message id, action id extras). */
    public boolean dispatch(Intent intent) {
        return dispatch(intent.getStringExtra("taskid"), intent.getStringExtra("messageid"), intent.getStringExtra("actionid"));
    }

    /** Reads a received push's actions ("actions": each parsed by the action kind its "type" names) into the task and keeps it. */
    public boolean dispatchTask(JSONObject json, PushTaskBean task) {
        JSONArray list = json.optJSONArray("actions");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            PushMessageInterface action = item == null ? null : actions.get(item.optString("type"));
            BaseActionBean bean = action == null ? null : action.parseAction(item);
            if (bean != null) {
                task.addAction(bean);
            }
        }
        PushConfig.taskMap.put(PushActionHandler.joinWithTag(task.getTaskId(), task.getMessageId()), task);
        return true;
    }

    public static void setActive(boolean value) {
        active = value;
    }

    public static boolean isActive() {
        return active;
    }

    /** Runs again the actions that were told to wait. */
    public void resume() {
        for (String[] step : held) {
            held.remove(step);
            dispatch(step[0], step[1], step[2]);
        }
    }

    /** Forgets held actions whose task is gone. */
    public void clearExpiredCache() {
        held.removeIf(step -> !PushConfig.taskMap.containsKey(PushActionHandler.joinWithTag(step[0], step[1])));
    }

    /** Forgets the shown notifications of tasks that are gone. */
    public void clearExpiredRecords() {
        PushConfig.notificationIdMap.keySet().removeIf(taskId -> PushConfig.taskMap.values().stream().noneMatch(t -> taskId.equals(t.getTaskId())));
    }
}
