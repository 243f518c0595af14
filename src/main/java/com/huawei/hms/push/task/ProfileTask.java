/*
 * Completes the caller's task from the reply to a push profile request. An error code of 0 gives
 * success with a null result, and any other code gives a failure carrying an ApiException. The
 * exit is reported with the same error code after either outcome.
 */
package com.huawei.hms.push.task;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.aaid.constant.ErrorEnum;
import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.utils.PushBiUtil;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import unnamed.CompletionSource;

public class ProfileTask extends BaseVoidTask {
    public ProfileTask(String uri, String message, String transactionId) {
        super(uri, message, transactionId);
    }

    @Override
    public void doExecute(PushClient pushClient, ResponseErrorCode responseErrorCode, String body,
        CompletionSource<Void> completionSource) {
        String tag = XorStringDecoder._se_v1("").intern();
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i(tag, XorStringDecoder._se_v1("").intern());
            completionSource.setResult(null);
        } else {
            HMSLog.e(tag, XorStringDecoder._se_v1("").intern() + responseErrorCode.getErrorCode());
            // A code that ErrorEnum knows maps to its own ApiException. Any other code comes back
            // from fromCode as ERROR_UNKNOWN, and it is wrapped with its raw code and reason so
            // neither is lost.
            ErrorEnum fromCode = ErrorEnum.fromCode(responseErrorCode.getErrorCode());
            if (fromCode != ErrorEnum.ERROR_UNKNOWN) {
                completionSource.setException(fromCode.toApiException());
            } else {
                completionSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(),
                    responseErrorCode.getErrorReason())));
            }
        }
        PushBiUtil.reportExit(pushClient.getContext(), getUri(), responseErrorCode);
    }

    /**
     * The API level and minimum APK version are fixed values that this task gives to its base
     * class through these overrides.
     */
    @Override
    public int getApiLevel() {
        return 2;
    }

    @Override
    public int getMinApkVersion() {
        return 50004300;
    }
}
