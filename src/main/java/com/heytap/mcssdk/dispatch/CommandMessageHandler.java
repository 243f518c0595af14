/*
 * Handles command-result messages of type 4105. handleMessage checks the type, casts the message
 * to PushExtraMode and queues a TaskExecutor task, and that task calls dispatchCommand with the
 * PushService singleton. dispatchCommand switches on the message type value and passes the result
 * code and content to the matching callback held by PushService. The general push callback must be
 * set before any case runs, even the cases that report through the separate notification-switch
 * callbacks. A successful registration result also stores its content as the register ID before
 * the callback is told.
 */
package com.heytap.mcssdk.dispatch;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.model.PushExtraMode;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public class CommandMessageHandler implements MessageHandler {

    /**
     * Delivers one command result to the callbacks on pushService. A null message, a null service
     * or a null push callback only logs an error and returns, so nothing is delivered.
     */
    private void dispatchCommand(final PushExtraMode extraMode, final PushService pushService) {
        if (extraMode == null) {
            LogUtil.e(XorStringDecoder.decode("").intern());
            return;
        }
        if (pushService != null) {
            ICallBackResultService mPushCallBack = pushService.getPushCallback();
            if (mPushCallBack != null) {
                // Type values with no case go to the default branch and are dropped without any
                // log.
                switch (extraMode.getMessageTypeValue()) {
                    case 12289:
                        // Only result code 0 stores the content as the register ID. onRegister
                        // receives the code and content either way, so a failed registration does
                        // not touch the stored ID.
                        if (extraMode.getResultCode() == 0) {
                            pushService.setRegisterID(extraMode.getContent());
                        }
                        pushService.getPushCallback().onRegister(extraMode.getResultCode(), extraMode.getContent());
                        break;
                    case 12290:
                        pushService.getPushCallback().onUnRegister(extraMode.getResultCode());
                        break;
                    default:
                        break;
                    case 12298:
                        pushService.getPushCallback().onSetPushTime(extraMode.getResultCode(), extraMode.getContent());
                        break;
                    case 12306:
                        // Utils.parseInt converts the content to an int before it is passed as the
                        // status.
                        pushService.getPushCallback().onGetPushStatus(extraMode.getResultCode(), Utils.parseInt(extraMode.getContent()));
                        break;
                    case 12309:
                        pushService.getPushCallback().onGetNotificationStatus(extraMode.getResultCode(), Utils.parseInt(extraMode.getContent()));
                        break;
                    case 12287:
                        if (mPushCallBack != null) {
                            mPushCallBack.onError(extraMode.getResultCode(), extraMode.getContent());
                            break;
                        }
                        break;
                    case 12316:
                    // Both type values report a set-switch result through the same callback. When
                    // that callback is not set, the result is dropped.
                    case 12317:
                        ISetAppNotificationCallBackService mSetAppNotificationCallBackService = pushService.getPushSetAppNotificationCallBack();
                        if (mSetAppNotificationCallBackService != null) {
                            mSetAppNotificationCallBackService.onSetAppNotificationSwitch(extraMode.getResultCode());
                            break;
                        }
                        break;
                    case 12318:
                        // Stays 0 when the content is null or not numeric, because the parse
                        // exception is swallowed. For example, content "1" gives 1 and "abc" gives
                        // 0.
                        int switchStatus = 0;
                        try {
                            switchStatus = Integer.parseInt(extraMode.getContent());
                        } catch (Exception e) {
                        }
                        IGetAppNotificationCallBackService mGetAppNotificationCallBackService = pushService.getPushGetAppNotificationCallBack();
                        if (mGetAppNotificationCallBackService != null) {
                            mGetAppNotificationCallBackService.onGetAppNotificationSwitch(extraMode.getResultCode(), switchStatus);
                            return;
                        }
                        return;
                }
                return;
            }
            LogUtil.e(XorStringDecoder.decode("").intern());
            return;
        }
        LogUtil.e(XorStringDecoder.decode("").intern());
    }

    @Override // com.heytap.mcssdk.dispatch.MessageHandler
    public void handleMessage(Context context, BaseMode messageObject, IDataMessageCallBackService mMsgCallBackDateService) {
        if (messageObject == null) {
            return;
        }
        // Only type 4105 is handled here, and every other type is ignored. The cast below relies
        // on this type always arriving as a PushExtraMode.
        if (messageObject.getType() == 4105) {
            final PushExtraMode extraMode = (PushExtraMode) messageObject;
            LogUtil.d(XorStringDecoder.decode("").intern() + extraMode.toString());
            // Dispatch runs on TaskExecutor instead of the caller's thread, so callbacks arrive
            // asynchronously. PushService.getInstance() is read when the task runs, not when the
            // message arrives.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    CommandMessageHandler.this.dispatchCommand(extraMode, PushService.getInstance());
                }
            });
        }
    }
}
