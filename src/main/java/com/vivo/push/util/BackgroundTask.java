package com.vivo.push.util;

import android.content.Context;
import com.vivo.push.PushExecutor;
import com.vivo.push.config.ConfigManager;

/** A debug task: logs one of the client's stored values in the background. */
public final class BackgroundTask implements Runnable {
    private Context context;
    private String key;

    public void init(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public void start() {
        PushExecutor.execute(this);
    }

    @Override
    public void run() {
        LogUtil.d("BackgroundTask", key + "=" + ConfigManager.getInstance(context).getProvider().get(key));
    }
}
