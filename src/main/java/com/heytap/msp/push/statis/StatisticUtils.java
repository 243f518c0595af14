/*
 * Logs a statistic for each message in the map, with the map key as the event ID, in the map's own
 * iteration order; a null map or a null list throws NullPointerException.
 */
package com.heytap.msp.push.statis;

import android.content.Context;

import com.heytap.mcssdk.statistics.StatisticHelper;
import com.heytap.msp.push.mode.DataMessage;

import java.util.List;
import java.util.Map;

public class StatisticUtils {
    public static void statisticEvent(Context context, Map<String, List<DataMessage>> messages) {
        for (Map.Entry<String, List<DataMessage>> entry : messages.entrySet()) {
            for (DataMessage message : entry.getValue()) {
                StatisticHelper.statisticMessage(context, entry.getKey(), message);
            }
        }
    }
}
