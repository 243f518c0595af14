/*
 * Turns a push intent into a DataMessage when its type is 4103, 4098 or 4108. parseMode filters by
 * type, delegates to parseIntent and passes the result to StatisticHelper before returning it.
 * parseIntent copies each string extra through ParamUtils.decode into a setter. It also parses a
 * notify id and pulls a command number out of a JSON extra via extractMsgCommand. Any exception
 * during parsing is logged and becomes a null result.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.mcssdk.statistics.StatisticHelper;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.mcssdk.utils.ParamUtils;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMessageParser extends ParserBase {


    @Override
    public BaseMode parseMode(Context context, int intentType, Intent intent) {
        // Other types return null, so ParserBase.parseAll skips this parser. For these three types
        // the statistic call runs even when parseIntent returned null.
        if (4103 == intentType || 4098 == intentType || 4108 == intentType) {
            DataMessage model = (DataMessage) parseIntent(intent, intentType);
            StatisticHelper.statisticMessage(context, XorStringDecoder._se_v1("").intern(), model);
            return model;
        }
        return null;
    }

    @Override
    public BaseMode parseIntent(Intent intent, int intentType) {
        try {
            DataMessage msg = new DataMessage();
            msg.setMessageID(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            msg.setTaskID(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            msg.setGlobalId(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            msg.setAppPackage(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            msg.setTitle(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            msg.setContent(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            msg.setDescription(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            String notifyId = ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern()));
            // A missing or empty notify id becomes 0. A non-numeric one makes parseInt throw
            // NumberFormatException, which the catch below turns into a null result, so the whole
            // message is dropped.
            msg.setNotifyID(TextUtils.isEmpty(notifyId) ? 0 : Integer.parseInt(notifyId));
            msg.setMiniProgramPkg(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            // The message type is the intent type itself, not an extra, so it is always one of the
            // three accepted values.
            msg.setMessageType(intentType);
            msg.setEventId(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            msg.setStatisticsExtra(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            String dataExtra = ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern()));
            msg.setDataExtra(dataExtra);
            String msgCommandStr = extractMsgCommand(dataExtra);
            // If dataExtra is JSON whose command field holds "12", msgCommand becomes 12. A
            // missing field or invalid JSON gives "" and so 0. A non-numeric value makes parseInt
            // throw, and the message is dropped.
            int msgCommand = !TextUtils.isEmpty(msgCommandStr) ? Integer.parseInt(msgCommandStr) : 0;
            msg.setMsgCommand(msgCommand);
            msg.setBalanceTime(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            msg.setStartDate(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            msg.setEndDate(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            msg.setTimeRanges(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            msg.setRule(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            msg.setForcedDelivery(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            msg.setDistinctContent(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            msg.setAppId(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            return msg;
        } catch (Exception e) {
            LogUtil.log(XorStringDecoder._se_v1("").intern() + e.getMessage());
            return null;
        }
    }

    /**
     * Never returns null. Empty or null input gives "", malformed JSON is logged and gives "", and
     * a missing key gives "" from optString.
     */
    public String extractMsgCommand(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        String msgCommand = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            msgCommand = jsonObject.optString(XorStringDecoder._se_v1("").intern());
        } catch (JSONException e) {
            LogUtil.log(e.getMessage());
        }

        return msgCommand;
    }
}
