/*
 * Processes a pass-through message. It sends a NotifyCommand first, then checks the client's push
 * switch, reporting event 1020 on failure. When signing is enabled globally it verifies the
 * message content, reporting event 1021 on failure. A message that passes is handed to
 * TransparentMessageRunnable through PushExecutor.runTask. Rejections carry the message id and,
 * when non-empty, the app id in a MapCommand.
 */
package com.vivo.push.command2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushExecutor;
import com.vivo.push.PushManager;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.MapCommand;
import com.vivo.push.command.NotifyCommand;
import com.vivo.push.command.PassThroughCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.PackageUtil;

import java.util.HashMap;

/**
 * 透传消息处理
 */
final class TransparentMessageCommand extends BaseNotifyHandler {
    public TransparentMessageCommand(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Lets TransparentMessageRunnable in this package reach the handler's inherited context.
     */
    public static Context getContext(TransparentMessageCommand command) {
        return command.context;
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        PassThroughCommand passThroughCommand = (PassThroughCommand) pushCommand;
        // Sent before any check, so even messages rejected below have already had their
        // NotifyCommand sent.
        NotifyCommand notifyCommand = new NotifyCommand(String.valueOf(passThroughCommand.getMessageId()));
        PushManager.getInstance().sendCommand(notifyCommand);
        // Unlike the notification path, there is no package-availability check; only the push
        // switch is tested.
        if (!ClientConfigManagerImpl.getInstance(this.context).isEnablePush()) {
            LogUtil.debug(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern() + pushCommand + "");
            MapCommand mapCommand = new MapCommand(1020L);
            HashMap<String, String> params = new HashMap<>();
            params.put(XorStringDecoder.decode("").intern(), String.valueOf(passThroughCommand.getMessageId()));
            String appId = PackageUtil.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                params.put(XorStringDecoder.decode("").intern(), appId);
            }
            mapCommand.setParams(params);
            PushManager.getInstance().sendCommand(mapCommand);
            return;
        }
        if (PushManager.getInstance().isSignCheckEnabled()) {
            // The signature covers the raw content string, where the notification path verifies
            // the command's JSON.
            boolean signValid = verifySignature(PackageUtil.getSignKey(this.context), passThroughCommand.getContent(), passThroughCommand.getSign());
            if (!signValid) {
                MapCommand mapCommand2 = new MapCommand(1021L);
                HashMap<String, String> params2 = new HashMap<>();
                params2.put(XorStringDecoder.decode("").intern(), String.valueOf(passThroughCommand.getMessageId()));
                String appId2 = PackageUtil.getAppId(this.context, this.context.getPackageName());
                if (!TextUtils.isEmpty(appId2)) {
                    params2.put(XorStringDecoder.decode("").intern(), appId2);
                }
                mapCommand2.setParams(params2);
                PushManager.getInstance().sendCommand(mapCommand2);
                return;
            }
        }
        // A missing message only logs an error; no event is reported.
        UnvarnishedMessage message = passThroughCommand.getMessage();
        if (message != null) {
            int targetType = message.getTargetType();
            String tragetContent = message.getTragetContent();
            LogUtil.debug(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern() + targetType + XorStringDecoder.decode("").intern() + tragetContent);
            // Uses runTask instead of the main-thread posting used for notifications.
            PushExecutor.runTask(new TransparentMessageRunnable(this, message));
            return;
        }
        LogUtil.error(XorStringDecoder.decode("").intern(), "");
    }
}
