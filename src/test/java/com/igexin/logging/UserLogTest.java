/*
 * Covers three logging paths. UserLogBuffer holds lines logged before a logger is set and passes
 * them on when flush is called. LogServiceClient registers with a service Messenger and hands the
 * lines it receives to its buffer. DebugLog writes formatted lines to a file under the push file
 * store while it is enabled.
 */
package com.igexin.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.igexin.logging.userlog.LogServiceClient;
import com.igexin.logging.userlog.UserLogBuffer;
import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserLogTest {
    @Test
    public void linesLoggedBeforeTheAppLoggerArriveAreFlushedToIt() {
        List<String> lines = new ArrayList<>();
        UserLogBuffer buffer = new UserLogBuffer();
        buffer.log("ab");
        buffer.log("cd");
        buffer.log("x".repeat(5200)); // past the 5120 characters held back: dropped
        // Without a logger the buffer only holds the lines; nothing reaches the list until
        // setLogger and flush.
        assertTrue(lines.isEmpty());
        buffer.setLogger(lines::add);
        buffer.flush();
        // the line separator is a hidden (empty) string: the held lines run together and split into single characters
        assertEquals(List.of("a", "b", "c", "d"), lines);
        // Once a logger is set, a new line goes straight to it as a single entry.
        buffer.log("ef");
        assertEquals(List.of("a", "b", "c", "d", "ef"), lines);
    }

    @Test
    public void clientRegistersWithTheLogServiceAndRelaysItsLines() {
        LogServiceClient client = LogServiceClient.getInstance();
        List<String> lines = new ArrayList<>();
        client.buffer.setLogger(lines::add);
        List<Message> atService = new ArrayList<>();
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the looper recycles the original
                // after handleMessage returns.
                atService.add(Message.obtain(msg));
            }
        });
        // The client takes the binder as the service's Messenger and sends it a message; the test
        // passes null for the component name.
        client.onServiceConnected(null, service.getBinder());
        // The message is delivered through the main looper, so the looper must be idled before the
        // messages are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, atService.size());
        // The message that arrives on connect has what 1, while the line message sent below uses
        // what 2.
        assertEquals(1, atService.get(0).what);

        Message line = Message.obtain(null, 2);
        Bundle data = new Bundle();
        // The line travels in the message's data Bundle, under the key the client reads.
        data.putString("", "x");
        line.setData(data);
        client.handleMessage(line);
        assertEquals(List.of("x"), lines);
    }

    @Test
    public void debugLogWritesTimestampedLinesToItsFileWhenEnabled() throws Exception {
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        com.igexin.push.core.ProcessUtil.appContext = PushConfig.appContext;
        // DebugLog writes only while enabled is true.
        DebugLog.enabled = true;
        DebugLog.log("connected %s", "ok");
        // The file path is the external directory path joined directly to the package name, with
        // no separator added here.
        File file = new File(com.igexin.push.util.PushFileStore.getExternalDirPath(PushConfig.appContext)
                + PushConfig.appContext.getPackageName());
        // contains is used because the written line also carries a timestamp.
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("connected ok"));
    }
}
