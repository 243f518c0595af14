package com.vivo.push;

import android.content.Context;

/** A task that handles one command; run() hands the command to execute(). */
public abstract class BasePushTask implements Runnable {
    public Context context;
    private final PushCommand command;

    public BasePushTask(PushCommand command) {
        this.command = command;
        this.context = PushManager.getInstance().getContext();
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        execute(command);
    }

    public abstract void execute(PushCommand command);
}
