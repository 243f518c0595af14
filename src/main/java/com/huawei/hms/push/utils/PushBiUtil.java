/*
 * Logs one info line with the URI and the error code; a null code throws NullPointerException
 * before anything is logged.
 */
package com.huawei.hms.push.utils;

import android.content.Context;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.support.log.HMSLog;

public class PushBiUtil {
    public static void reportExit(Context context, String uri, ResponseErrorCode code) {
        HMSLog.i("PushBiUtil", "exit " + uri + " " + code.getErrorCode());
    }
}
