/*
 * Holds one push task's ids, its previous-action id and stop flag, and its actions keyed by action
 * id. Callers add parsed actions with addAction and look them up with getBaseAction.
 */
package com.igexin.push.extension.mod;

import java.util.LinkedHashMap;
import java.util.Map;

// a received push task: its ids and its parsed actions by action id
public class PushTaskBean {
    private String appid;
    private String messageId;
    private String taskId;
    private String id;
    private int currentActionid;
    private int perActionid;
    private boolean stop;
    /**
     * LinkedHashMap keeps the actions in the order they were added. Adding a second action with
     * the same id replaces the first one.
     */
    private final Map<String, BaseActionBean> actions = new LinkedHashMap<>();

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCurrentActionid(int currentActionid) {
        this.currentActionid = currentActionid;
    }

    public int getPerActionid() {
        return perActionid;
    }

    public void setPerActionid(int perActionid) {
        this.perActionid = perActionid;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    /**
     * Returns null when no action was added under this id.
     */
    public BaseActionBean getBaseAction(String actionId) {
        return actions.get(actionId);
    }

    /**
     * The action is keyed by its own id, so set that id before adding it. A null action throws
     * NullPointerException here.
     */
    public void addAction(BaseActionBean action) {
        actions.put(action.getActionId(), action);
    }
}
