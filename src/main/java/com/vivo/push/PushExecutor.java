/*
 * Runs push tasks either one at a time on a single shared background thread, or by posting them to
 * the main looper.
 */
package com.vivo.push;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs push tasks: in the background, or on the main thread. */
public final class PushExecutor {
    /**
     * One thread: tasks run in submission order, and a slow task delays every later one.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private PushExecutor() {
    }

    public static void execute(Runnable task) {
        BACKGROUND.execute(task);
    }

    public static void runTask(Runnable task) {
        execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    public static void runOnMainThread(Runnable task) {
        // A new Handler is made per call; the task runs later on the main thread, after this
        // method returns.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
