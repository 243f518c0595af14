/*
 * Records a message statistic only as a debug log line with the event ID, task ID and message ID;
 * a null message is skipped.
 */
package com.heytap.mcssdk.statistics;

import android.content.Context;

import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.msp.push.mode.DataMessage;

public class StatisticHelper {
    public static void statisticMessage(Context context, String eventId, DataMessage message) {
        if (message != null) {
            LogUtil.d("statistic " + eventId + " " + message.getTaskID() + " " + message.getMessageID());
        }
    }
}
