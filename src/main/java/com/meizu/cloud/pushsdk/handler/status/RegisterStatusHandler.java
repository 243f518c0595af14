/*
 * Handles registration-status intents. matchIntent accepts an intent only when its action and push
 * package both equal decoded constants. parseRegisterStatus builds a RegisterStatus from a text
 * extra or a serialized extra and stores its push id and expiry, dispatchRegisterStatus hands it
 * to the callback, and onMessageHandled then queues a task on CachedExecutor. That task runs
 * fetchToken, which acts only while a pending flag is set for the push service package: it clears
 * the flag and, if no token is stored, requests one and saves it.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.CachedExecutor;
import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.handler.action.IntentMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.MessageParser;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PushPackageUtils;

public class RegisterStatusHandler extends IntentMessageHandler {

    public RegisterStatusHandler(Context context, AbstractHandler nextHandler) {
        super(context, nextHandler);
    }

    /**
     * Static entry point for the background Runnable; it only calls fetchToken on the given
     * handler.
     */
    public static void runSyncPushId(RegisterStatusHandler handler) {
        handler.fetchToken();
    }

    // Stores a token for the push service package once, if none is stored yet.
    private void fetchToken() {
        String packageName = MzSystemUtils.getMzPushServicePackageName(getContext());
        // The flag is cleared before the token check and the request, so an empty or failed
        // request is not retried until something sets the flag again.
        if (PushPackageUtils.isTokenSyncPending(getContext(), packageName)) {
            PushPackageUtils.setTokenSyncPending(getContext(), packageName, false);
        } else {
            return;
        }
        String pushId = PushPackageUtils.getToken(getContext(), packageName);
        // A non-empty stored token ends the work without a request.
        if (!TextUtils.isEmpty(pushId)) {
            return;
        }

        // requestToken is inherited; a null or empty result is not saved.
        pushId = this.requestToken();
        if (!TextUtils.isEmpty(pushId)) {
            PushPackageUtils.saveToken(getContext(), packageName, pushId);
        }
    }


    @Override
    public int getProcessorType() {
        // Processor type 512 (2^9), distinct from the other handlers' values.
        return 512;
    }

    public void dispatchAsync(final RegisterStatus registerStatus) {
        // Token syncing runs on the CachedExecutor instead of the calling thread.
        CachedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                runSyncPushId(RegisterStatusHandler.this);
            }
        });
    }

    public void dispatchRegisterStatus(RegisterStatus pushRegisterStatus, NotificationBuilder builder) {
        // Nothing is delivered when no callback is set or parsing produced null.
        if (getCallback() != null && pushRegisterStatus!=null) {
            getCallback().onRegisterStatus(getContext(), pushRegisterStatus);
        }
    }

    @Override
    public void dispatchMessage(Object message, NotificationBuilder builder) {
        dispatchRegisterStatus((RegisterStatus) message, builder);
    }

    @Override
    public boolean matchIntent(Intent intent) {
        DebugLogger.i(XorStringDecoder._se_v1("")
                .intern(),
                XorStringDecoder._se_v1("")
                .intern());
        String action = intent.getAction();
        if (XorStringDecoder._se_v1("")
                .intern().equals(action)) {
            String packageName = getPushPackage(intent);
            if (XorStringDecoder._se_v1("")
                    .intern().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseRegisterStatus(intent);
    }

    @Override
    public void onMessageHandled(Object message) {
        // Runs after the message is handled; the cast requires the RegisterStatus returned by
        // parseMessage.
        dispatchAsync((RegisterStatus) message);
    }

    public RegisterStatus parseRegisterStatus(Intent intent) {
        RegisterStatus registerStatus = null;
        String content = intent.getStringExtra(XorStringDecoder._se_v1("")
                .intern());
        // The text extra has priority, and the serialized extra is read only when the text is null
        // or empty. The cast throws ClassCastException if that extra holds another Serializable
        // type.
        if (!TextUtils.isEmpty(content)) {
            registerStatus = MessageParser.parseRegisterStatus(content);
        } else {
            registerStatus = (RegisterStatus) intent.getSerializableExtra(XorStringDecoder._se_v1("")
                    .intern());
        }
        // Push id and expiry are stored for this app's own package, and only when a non-empty push
        // id was parsed.
        if (registerStatus != null && !TextUtils.isEmpty(registerStatus.getPushId())) {
            PushPackageUtils.putPushId(getContext(), registerStatus.getPushId(), getContext().getPackageName());
            // Expiry is added as seconds to the current epoch seconds: with now at 1,000,000 s and
            // getExpireTime 86,400, the stored value is 1,086,400. The sum is cast to int.
            PushPackageUtils.putExpireTime(getContext(), (int) (System.currentTimeMillis() / 1000 + registerStatus.getExpireTime()), getContext().getPackageName());
        }
        return registerStatus;
    }
}
