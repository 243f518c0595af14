/*
 * Handles alias-subscription status intents. matchIntent checks the action and push package
 * against decoded constants. parseSubAliasStatus builds a SubAliasStatus from a text extra or a
 * serialized extra and, when its code equals a decoded constant, stores the alias for this app's
 * package. dispatchSubAliasStatus hands the status to the callback. The alias is saved during
 * parsing, before the callback runs, and whether or not any callback is set.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.handler.action.IntentMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.MessageParser;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.PushPackageUtils;

public class SubAliasStatusHandler extends IntentMessageHandler {
    public SubAliasStatusHandler(Context context, AbstractHandler nextHandler) {
        super(context, nextHandler);
    }

    private void saveAlias(String alias) {
        // Keyed by this app's own package name; whatever alias the status holds, null included,
        // goes to setAlias unchanged.
        PushPackageUtils.setAlias(getContext(), getContext().getPackageName(), alias);
    }

    @Override
    public int getProcessorType() {
        // Processor type 4096 (2^12), distinct from the other handlers' values.
        return 4096;
    }

    public void dispatchSubAliasStatus(SubAliasStatus subAliasStatus, NotificationBuilder builder) {
        // Skipped when no callback is set or the status is null.
        if (getCallback() != null && subAliasStatus!=null) {
            getCallback().onSubAliasStatus(getContext(), subAliasStatus);
        }
    }

    @Override
    public void dispatchMessage(Object message, NotificationBuilder builder) {
        // Unchecked cast; the message must be the SubAliasStatus from parseMessage.
        dispatchSubAliasStatus((SubAliasStatus) message, builder);
    }

    @Override
    public boolean matchIntent(Intent intent) {
        DebugLogger.i(XorStringDecoder._se_v1("")
                .intern(),
                XorStringDecoder._se_v1("")
                .intern());
        String action = intent.getAction();
        // The action is tested first, and the push package is read only for a matching action.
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
        return parseSubAliasStatus(intent);
    }

    public SubAliasStatus parseSubAliasStatus(Intent intent) {
        SubAliasStatus subAliasStatus = null;
        String content = intent.getStringExtra(XorStringDecoder._se_v1("")
                .intern());
        // The text extra wins; the serialized extra is used only when the text is null or empty,
        // and its cast throws ClassCastException for any other type.
        if (!TextUtils.isEmpty(content)) {
            subAliasStatus = MessageParser.parseSubAliasStatus(content);
        } else {
            subAliasStatus = (SubAliasStatus) intent.getSerializableExtra(XorStringDecoder._se_v1("")
                    .intern());
        }
        // The constant is the receiver of equals, so a null code cannot throw here. A code that
        // differs from the constant leaves the stored alias as it was.
        if (subAliasStatus != null && XorStringDecoder._se_v1("").intern().equals(subAliasStatus.getCode())) {
            saveAlias(subAliasStatus.getAlias());
        }
        return subAliasStatus;
    }
}
