/*
 * Passes a result command's two string values to ConnectionSession.handleResult. Each incoming
 * object is logged first, and objects whose command field is missing or different are ignored.
 * Failures are logged rather than thrown, so handle returns true in every case.
 */
package com.igexin.push.core.dispatch.commands;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.ConnectionSession;

import org.json.JSONObject;

public final class ResultCommand extends CommandHandler {
    /**
     * Built once when the class loads, from SdkConfig.LOG_TAG, and prefixed to every log line of
     * this handler.
     */
    private static final String LOG_PREFIX = SdkConfig.LOG_TAG + XorStringDecoder._se_v1("").intern();

    @Override
    public final boolean handle(Object obj, JSONObject jsonObject) {
        String commandKey = XorStringDecoder._se_v1("").intern();
        
        DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + jsonObject);
        try {
            if (!jsonObject.has(commandKey) || !jsonObject.getString(commandKey).equals(XorStringDecoder._se_v1("").intern())) {
                return true;
            }
            
            ConnectionSession session = ConnectionSession.getInstance();
            // Both values are read before the session call, so a missing key throws before
            // handleResult runs and only the error log results.
            String firstValue = jsonObject.getString(XorStringDecoder._se_v1("").intern());
            String secondValue = jsonObject.getString(XorStringDecoder._se_v1("").intern());
            
            session.handleResult(firstValue, secondValue);
        } catch (Exception e) {
            DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + e.toString());
        }
        return true;
    }
}
