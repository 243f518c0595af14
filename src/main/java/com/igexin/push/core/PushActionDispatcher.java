package com.igexin.push.core;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.HashMap;
import java.util.Map;

// runs a received push's actions: each action names the next one (doActionId), which is looked up in the task and run
public class PushActionDispatcher {
    private static final PushActionDispatcher instance = new PushActionDispatcher();
    // action kinds by type (the bean's type)
    public final Map<String, PushMessageInterface> actions = new HashMap<>();

    public static PushActionDispatcher getInstance() {
        return instance;
    }

    public boolean dispatch(String taskId, String messageId, String actionId) {
        PushTaskBean task = PushConfig.taskMap.get(String.valueOf(taskId) + XorStringDecoder._se_v1("").intern() + messageId);
        if (task == null || task.isStop()) {
            return false;
        }
        BaseActionBean bean = task.getBaseAction(actionId);
        PushMessageInterface action = bean == null ? null : actions.get(bean.getType());
        if (action == null) {
            return false;
        }
        if (action.prepareExecuteAction(task, bean) != PushMessageInterface.ActionPrepareState.success) {
            return false;
        }
        return action.executeAction(task, bean);
    }
}
