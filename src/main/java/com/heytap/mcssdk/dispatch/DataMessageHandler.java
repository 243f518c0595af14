/*
 * Handles data messages of type 4103 on a TaskExecutor task. A message whose command value is 1
 * cancels its posted notification and reports one statistics event. Any other message is passed to
 * the caller's IDataMessageCallBackService. When that service is null nothing happens at all,
 * including the cancel-and-report path.
 */
package com.heytap.mcssdk.dispatch;

import android.app.NotificationManager;
import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMessageHandler implements MessageHandler {
    private static final int NOTIFY_COMMAND = 1;

    /**
     * Cancels the notification with the message's notify ID through the system
     * NotificationManager, then reports the event. With a null context neither step runs and only
     * a debug line is logged.
     */
    private void cancelAndReport(final Context context, final DataMessage message) {
        if (context == null) {
            LogUtil.d(XorStringDecoder.decode("").intern());
            return;
        }
        LogUtil.d(XorStringDecoder.decode("").intern() + message.getStatisticsExtra() + XorStringDecoder.decode("").intern() + message.getNotifyID() + XorStringDecoder.decode("").intern() + message.getTaskID());
        ((NotificationManager) context.getSystemService(XorStringDecoder.decode("").intern())).cancel(message.getNotifyID());
        reportStatistic(context, message);
    }

    private void reportStatistic(final Context context, final DataMessage message) {
        // Wraps the single message in a map keyed by its event ID, which is the parameter type
        // StatisticUtils.statisticEvent takes. For example, event ID E gives {E: [message]}.
        Map<String, List<DataMessage>> messageList = new HashMap<>();
        List<DataMessage> mList = new ArrayList<>();
        mList.add(message);
        messageList.put(message.getEventId(), mList);
        StatisticUtils.statisticEvent(context, messageList);
    }

    @Override // com.heytap.mcssdk.dispatch.MessageHandler
    public void handleMessage(final Context context, BaseMode messageObject, final IDataMessageCallBackService mMsgCallBackDateService) {
        if (messageObject == null) {
            return;
        }
        if (messageObject.getType() == 4103) {
            final DataMessage message = (DataMessage) messageObject;
            if (mMsgCallBackDateService != null) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Command value 1 selects cancel-and-report. Every other value hands the
                        // message to the app's callback instead.
                        if (message.getMsgCommand() == 1) {
                            cancelAndReport(context, message);
                        } else {
                            mMsgCallBackDateService.processMessage(context, message);
                        }
                    }
                });
            }
        }
    }
}
