package com.igexin.sdk.main;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushController;
import com.igexin.push.core.storage.TaskStore;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

/**
 * Tells the server what became of a push (an action id per step): the feedback is kept as a task record (type 3)
 * until the server acknowledged it, and sent on the long connection.
 */
public final class FeedbackImpl {
    /** Feedback records older than this are dropped (ms). */
    public static final long FEEDBACK_TTL = 3600000L;
    private static final FeedbackImpl INSTANCE = new FeedbackImpl();

    public static FeedbackImpl getInstance() {
        return INSTANCE;
    }

    public void feedbackMessageAction(PushTaskBean bean, String actionId) {
        feedbackMessageAction(bean, actionId, null);
    }

    public void feedbackMessageAction(PushTaskBean bean, String actionId, String extra) {
        long now = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("action", "feedback");
            json.put("taskid", bean.getTaskId());
            json.put("messageid", bean.getMessageId());
            json.put("appid", PushConfig.appId);
            json.put("actionid", actionId);
            json.put("timestamp", String.valueOf(now));
            if (extra != null) {
                json.put("extra", extra);
            }
        } catch (Exception ignored) {
        }
        PushController.sendRecorded(json.toString(), (byte) 3);
    }

    /** Drops the feedback records that have waited longer than FEEDBACK_TTL. */
    public void clearFeedbackMessage() {
        long now = System.currentTimeMillis();
        TaskStore.getInstance().removeTasksIf(record -> record.type == 3 && now - record.timestamp > FEEDBACK_TTL);
    }
}
