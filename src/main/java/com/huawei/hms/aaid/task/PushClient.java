/*
 * Holds the Context it was created with and hands that same reference back.
 */
package com.huawei.hms.aaid.task;

import android.content.Context;

public class PushClient {
    private final Context context;

    public PushClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
