/*
 * Runs UpdateDownloader through AsyncDownloader and records each result code from the callback's
 * first onStatus overload, returning the last one once any arrives. With storage in its default
 * state and version code 9, the download ends with 2204; after the external storage state is
 * changed, it ends with 2201. HttpDownloader returns -1 for an http address. UpdateActionReceiver
 * turns a broadcast that carries a progress extra into a handler message with what 101, and sends
 * nothing for one without it.
 */
package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

// The "mounted" state, the file mode, the HTTP method and the resume-state keys are hidden (empty) strings,
// so only the checks before the transfer run; HttpDownloader opens https connections only.
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The callback appends to this list and the polling loop reads it; run clears it first, so
     * each call sees only its own codes.
     */
    private final List<Integer> results = new ArrayList<>();
    private final Callback callback = new Callback() {
        public void onStatus(int resultCode, int progress, int max, File file) {
            results.add(resultCode);
        }

        public void onStatus(int type, DownloadParams params) {
        }
    };

    private int run(DownloadParams params) throws InterruptedException {
        results.clear();
        new AsyncDownloader(new UpdateDownloader(context)).download(callback, params);
        // The download reports asynchronously, so the loop sleeps 50 ms and drains the main looper
        // up to 100 times, about five seconds, until a code arrives. If none arrives,
        // results.get(-1) throws and the test fails.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(results.size() - 1);
    }

    @Test
    public void storageAndParamsAreCheckedBeforeDownloading() throws Exception {
        DownloadParams params = new DownloadParams("com.example.app", "http://127.0.0.1:1/a.apk", 9, "00");
        assertEquals(2204, run(params));
        ShadowEnvironment.setExternalStorageState("");
        assertEquals(2201, run(new DownloadParams("com.example.app", "http://127.0.0.1:1/a.apk", 0, "00")));
        assertEquals(-1, new HttpDownloader().download(params.url, new ByteArrayOutputStream(), 0, 0, context));
    }

    @Test
    public void actionReceiverHandsExtrasToTheHandler() {
        List<Integer> what = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what.add(msg.what);
            }
        };
        UpdateActionReceiver receiver = new UpdateActionReceiver(handler);
        receiver.onReceive(context, new Intent(""));
        // Only this intent, the one carrying the progress extra, produces a message; the first
        // one, without extras, sends nothing.
        receiver.onReceive(context, new Intent("").putExtra("progress", 5));
        // Messages sent to a main-looper handler wait in the queue until the looper is idled, so
        // the list is checked only after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(101), what);
    }
}
