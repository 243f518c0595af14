/*
 * Stores a device token received in a command message and, once a client id is known, schedules a
 * status upload through PushActionHandler. Messages whose command field is absent or holds another
 * value are ignored, and handle returns true in every case, including after an exception.
 */
package com.igexin.push.core.dispatch.commands;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.core.storage.SettingsStore;

import org.json.JSONObject;

public final class DeviceTokenCommand extends CommandHandler {
    private static final String EMPTY = "";

    @Override
    public final boolean handle(Object obj, JSONObject jsonObject) {
        String commandKey = XorStringDecoder._se_v1("").intern();

        try {
            if (!jsonObject.has(commandKey) || !jsonObject.getString(commandKey).equals(XorStringDecoder._se_v1("").intern())) {
                return true;
            }
            SettingsStore.getInstance().setDeviceToken(jsonObject.getString(XorStringDecoder._se_v1("").intern()));
            // With no client id yet, the token is only stored and no upload is scheduled.
            if (PushConfig.clientId != null) {
                PushActionHandler.getInstance().scheduleStatusUpload();
            }
            String str = PushConfig.clientId;
        } catch (Exception e) {
        }
        return true;
    }
}
