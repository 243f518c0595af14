/*
 * Receives the app's notification switch state when it is read, with a response code.
 */
package com.heytap.msp.push.callback;

public interface IGetAppNotificationCallBackService {
    void onGetAppNotificationSwitch(int responseCode, int appSwitch);
}
