/*
 * The contract for handling one parsed push message, given a context and a data-message callback
 * service.
 */
package com.heytap.mcssdk.dispatch;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public interface MessageHandler {
    void handleMessage(Context context, BaseMode messageObject, IDataMessageCallBackService callBackService);
}
