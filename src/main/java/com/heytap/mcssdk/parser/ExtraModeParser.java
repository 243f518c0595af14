/*
 * Builds a PushExtraMode only from intents of type 4105. parseIntent parses the message type and
 * result code as integers, copies four decoded string extras, logs the filled mode and returns it.
 * Any failure is logged and gives null, so ParserBase.parseAll leaves the result out.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.mcssdk.model.PushExtraMode;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.mcssdk.utils.ParamUtils;
import com.heytap.msp.push.mode.BaseMode;

public class ExtraModeParser extends ParserBase {


    @Override
    public BaseMode parseMode(Context context, int intentType, Intent intent) {
        if (4105 == intentType) {
            return parseIntent(intent, intentType);
        }
        return null;
    }

    @Override
    public BaseMode parseIntent(Intent intent, int intentType) {
        try {
            PushExtraMode mode = new PushExtraMode();
            // Both numeric extras are required. A value that decodes to null or to non-numeric
            // text makes parseInt throw, so no mode is returned even when the string fields are
            // present.
            mode.setMessageType(Integer.parseInt(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern()))));
            mode.setResultCode(Integer.parseInt(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern()))));
            mode.setContent(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));//消息内容
            mode.setTaskId(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            mode.setMessageId(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            mode.setExtra(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            LogUtil.log(XorStringDecoder._se_v1("").intern() + mode.toString());
            return mode;
        } catch (Exception e) {
            LogUtil.log(XorStringDecoder._se_v1("").intern() + e.getMessage());
        }
        return null;
    }
}
