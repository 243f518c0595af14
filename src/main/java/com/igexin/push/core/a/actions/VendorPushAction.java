package com.igexin.push.core.a.actions;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.StopTaskActionBean;
import com.igexin.push.core.activity.ActivityCache;
import com.igexin.push.core.activity.ActivityEntry;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class VendorPushAction implements PushMessageInterface {
    /**
     * Prefixed to every log line this class writes, so its messages can be told apart.
     */
    private static final String logPrefix = XorStringDecoder._se_v1("").intern() + VendorPushAction.class.getName();

    // Deletes the stored record of the given task.
    private static void deleteTaskRecord(String taskId) {
        try {
            DebugLog.log(logPrefix + XorStringDecoder._se_v1("").intern() + taskId);
            PushCore.Holder.getInstance().database.delete(XorStringDecoder._se_v1("").intern(),
                    new String[]{XorStringDecoder._se_v1("").intern()}, new String[]{taskId});
        } catch (Throwable th) {
            DebugLog.log(logPrefix + XorStringDecoder._se_v1("").intern() + th.toString());
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // The same table and column names are used by both the query and the delete, so the delete
        // removes the record that was just looked up.
        String column = XorStringDecoder._se_v1("").intern();
        String table = XorStringDecoder._se_v1("").intern();
        // The bean must be a StopTaskActionBean, as parseAction builds; any other type throws
        // ClassCastException.
        StopTaskActionBean action = (StopTaskActionBean) baseActionBean;
        String taskId = action.taskId;
        Context context = PushConfig.appContext;
        // The same string serves as the system service name here and as the action type compared
        // later, when deciding whether to cancel a notification.
        String notificationKey = XorStringDecoder._se_v1("").intern();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(notificationKey);
        // cancelled records whether this task's own notification was removed, and the stopAll
        // fallback below runs only when it stays false.
        boolean cancelled = false;
        // With a null or empty taskId the lookup is skipped, so only the stopAll fallback and the
        // report can run.
        if (!TextUtils.isEmpty(taskId)) {
            Cursor cursor = null;
            try {
                cursor = PushCore.Holder.getInstance().database.query(table, new String[]{column}, new String[]{taskId},
                        XorStringDecoder._se_v1("").intern());
                if (cursor != null) {
                    String taskKey;
                    // Only the first matching row is read; with no row, taskKey stays empty and
                    // nothing more is done for the task.
                    if (cursor.moveToFirst()) {
                        String value = cursor.getString(cursor.getColumnIndex(XorStringDecoder._se_v1("").intern()));
                        PushActionHandler.getInstance();
                        // The taskMap key is built from the taskId joined with the stored value by
                        // PushActionHandler.joinWithTag.
                        taskKey = PushActionHandler.joinWithTag(taskId, value);
                    } else {
                        taskKey = "";
                    }
                    if (!taskKey.equals("")) {
                        PushTaskBean task = PushConfig.taskMap.get(taskKey);
                        // If the task is not in memory, its database record is kept and no
                        // notification is cancelled.
                        if (task != null) {
                            // The task is marked stopped before the delete, so it stays stopped
                            // even if the delete throws.
                            task.setStop(true);
                            try {
                                DebugLog.log(logPrefix + XorStringDecoder._se_v1("").intern() + taskId);
                                PushCore.Holder.getInstance().database.delete(table, new String[]{column}, new String[]{taskId});
                            } catch (Throwable th) {
                                DebugLog.log(logPrefix + XorStringDecoder._se_v1("").intern() + th.toString());
                            }
                            // The per-action id is compared as a string against a decoded
                            // constant; a match skips the notification cancel.
                            String perActionId = String.valueOf(task.getPerActionid());
                            if (!perActionId.equals(XorStringDecoder._se_v1("").intern())
                                    && task.getBaseAction(perActionId).getType().equals(notificationKey)
                                    && PushConfig.notificationIdMap.containsKey(taskId)) {
                                notificationManager.cancel(PushConfig.notificationIdMap.get(taskId).intValue());
                                PushConfig.notificationIdMap.remove(taskId);
                                cancelled = true;
                            }
                            try {
                                // The activity cache is read under the fixed key 11111111, and the
                                // entry is removed only when it belongs to this taskId.
                                ActivityEntry entry = ActivityCache.getInstance().getActivity(Long.valueOf(11111111L));
                                if (entry != null && entry.getTaskId().equals(taskId)) {
                                    ActivityCache.getInstance().removeActivity(entry);
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                // Any failure during the lookup resets cancelled to false, so the stopAll fallback
                // can still run.
                cancelled = false;
            } finally {
                // The cursor is closed here whether the lookup succeeded or threw.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Nothing was cancelled: clear all notifications and register the vendor push client again
        try {
            // stopAll comes from optBoolean, so it is false unless the JSON set it.
            if (!cancelled && action.stopAll) {
                DebugLog.log(logPrefix + XorStringDecoder._se_v1("").intern());
                notificationManager.cancelAll();
                AssistPushManager assistManager = AssistPushManager.getInstance();
                Context appContext = PushConfig.appContext;
                AbstractPushManager pushManager = assistManager.pushManager;
                // The re-registration runs only when a vendor push manager exists and reports
                // support on this device.
                if (pushManager != null && pushManager.isSupport()) {
                    boolean usesMiPush = assistManager.pushManager.getBrandCode().equals(XorStringDecoder._se_v1("").intern());
                    String errorPrefix = XorStringDecoder._se_v1("").intern();
                    String methodName = XorStringDecoder._se_v1("").intern();
                    if (usesMiPush) {
                        try {
                            String registerCommand = MiPushClient.COMMAND_REGISTER;
                            // The method is found by name through reflection and invoked as a
                            // static method with a null receiver; a failure is logged, and the log
                            // after the catch still runs.
                            MiPushClient.class.getDeclaredMethod(methodName, Context.class).invoke(null, appContext);
                        } catch (Throwable th) {
                            DebugLog.log(errorPrefix + th.toString());
                        }
                        DebugLog.log(XorStringDecoder._se_v1("").intern());
                    } else if (assistManager.pushManager.getBrandCode().equals(XorStringDecoder._se_v1("").intern())) {
                        try {
                            PushManager.class.getDeclaredMethod(methodName, Context.class).invoke(null, appContext);
                        } catch (Throwable th) {
                            DebugLog.log(errorPrefix + th.toString());
                        }
                        DebugLog.log(XorStringDecoder._se_v1("").intern());
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // This report runs even if everything above failed, because the earlier errors are all
        // caught.
        if (!baseActionBean.getDoActionId().equals("")) {
            PushActionHandler.getInstance();
            PushActionHandler.delegateCheck(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public BaseActionBean parseAction(JSONObject jSONObject) {
        String taskIdKey = XorStringDecoder._se_v1("").intern();
        String actionIdKey = XorStringDecoder._se_v1("").intern();
        String doActionIdKey = XorStringDecoder._se_v1("").intern();
        try {
            // All three keys are required; a missing one yields null instead of a partly filled
            // bean.
            if (!jSONObject.has(doActionIdKey) || !jSONObject.has(actionIdKey) || !jSONObject.has(taskIdKey)) {
                return null;
            }
            StopTaskActionBean action = new StopTaskActionBean();
            action.setType(XorStringDecoder._se_v1("").intern());
            action.setActionId(jSONObject.getString(actionIdKey));
            action.setDoActionId(jSONObject.getString(doActionIdKey));
            action.taskId = jSONObject.getString(taskIdKey);
            action.stopAll = jSONObject.optBoolean(XorStringDecoder._se_v1("").intern());
            return action;
        } catch (Exception e) {
            return null;
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // Stopping a task needs no preparation, so this always reports success.
        return PushMessageInterface.ActionPrepareState.success;
    }
}
