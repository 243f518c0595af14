package com.igexin.push.extension.mod;

import org.json.JSONObject;

// one kind of action in a push message: parsed from its JSON, then prepared and run (core.a.actions.*)
public interface PushMessageInterface {
    enum ActionPrepareState {
        success, wait, stop
    }

    boolean executeAction(PushTaskBean task, BaseActionBean action);

    BaseActionBean parseAction(JSONObject json);

    ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action);
}
