/*
 * Base for parsers that turn a push intent into BaseMode objects. parseAll reads the intent type
 * from one decoded extra. It then offers the intent to each non-null parser that PushService
 * returns and collects every non-null result in the order getParsers returns them.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.mcssdk.utils.ParamUtils;
import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

public abstract class ParserBase implements PushParser {

    public abstract BaseMode parseIntent(Intent intent, int intentType);

    public static List<BaseMode> parseAll(Context context, Intent intent) {
        // A null intent yields null rather than an empty list, so callers must handle both.
        if (intent == null) {
            return null;
        }

        // 4096 is kept when the type extra is missing or not a number, and it is still passed to
        // every parser.
        int intentType = 4096;

        try {
            intentType = Integer.parseInt(ParamUtils.decode(intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
        } catch (Exception ex) {
            LogUtil.e(XorStringDecoder._se_v1("").intern() + ex.getMessage());
        }

        LogUtil.log(XorStringDecoder._se_v1("").intern() + intentType);

        List<BaseMode> modes = new ArrayList<>();

        // Several parsers may return a mode for the same type, so the list can hold more than one
        // entry.
        for (PushParser parser : PushService.getInstance().getParsers()) {
            if (parser != null) {
                BaseMode mode = parser.parseMode(context, intentType, intent);
                if (mode != null) {
                    modes.add(mode);
                }
            }
        }

        return modes;
    }
}
