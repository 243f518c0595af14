/*
 * Base of the platform requests: a subclass supplies the check, the request, the fallback statuses
 * and the status handler, and process chains them in a fixed order. Context, client, callback and
 * executor are fixed at construction, while appId, appKey, targetPackage, silent and
 * supportSmallIcon can be changed by subclasses or setters.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.networking.http.HttpClient;
import com.meizu.cloud.pushsdk.platform.callback.PushCallback;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;

import java.util.concurrent.ScheduledExecutorService;

/** One platform request: checked, run against the push server, its status handed to onStatus. */
public abstract class PushTask {
    protected final Context context;
    protected String appId;
    protected String appKey;
    protected String targetPackage;
    protected final HttpClient registerClient;
    protected final PushCallback callback;
    protected final ScheduledExecutorService scheduledExecutorService;
    protected boolean silent;
    protected boolean supportSmallIcon;

    public PushTask(Context context, String appId, String appKey, PushCallback callback,
                    ScheduledExecutorService scheduledExecutorService) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        this.callback = callback;
        this.scheduledExecutorService = scheduledExecutorService;
        // Without setTargetPackage, the task targets the package of the context it was made with.
        this.targetPackage = this.context.getPackageName();
        this.registerClient = new HttpClient(this.context);
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public abstract boolean isValid();

    public abstract BasicPushStatus execute();

    /** The status of a task that is not valid. */
    public abstract BasicPushStatus getResult();

    /** The status of a valid task whose run gave none. */
    public abstract BasicPushStatus getFailure();

    public abstract void onStatus(BasicPushStatus result);

    public abstract int getTaskType();

    public abstract Intent buildIntent();

    public Intent[] buildIntents() {
        return null;
    }

    public void process() {
        // A task that fails isValid never reaches execute, and getResult answers for it instead; a
        // null from either path falls through to getFailure.
        BasicPushStatus status = isValid() ? execute() : getResult();
        if (status == null) {
            status = getFailure();
        }
        // With silent set, the status is still worked out but onStatus is skipped; a null from
        // getFailure also ends the run without any call.
        if (status != null && !silent) {
            onStatus(status);
        }
    }
}
