// Stand-in for CameraX's executors (androidx.camera, Google's repository): runs tasks on a handler.
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutors {
    private HandlerExecutors() {
    }

    public static Executor forHandler(Handler handler) {
        return handler::post;
    }
}
