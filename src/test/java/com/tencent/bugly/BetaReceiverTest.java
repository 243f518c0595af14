package com.tencent.bugly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.beta.download.BetaReceiver;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.global.BetaConstants;
import com.tencent.bugly.beta.ui.BetaNotifyManager;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BetaReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void waitFor(DownloadTask task, int status) throws InterruptedException {
        for (int i = 0; i < 100 && task.getStatus() != status; i++) {
            Thread.sleep(50);
        }
        assertEquals(status, task.getStatus());
    }

    @Test
    public void notificationClickDownloadsAndReconnectResumes() throws Exception {
        byte[] apk = "upgrade-apk".getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/u.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            BetaConstants.instance.context = context;
            File saveFile = new File(context.getCacheDir(), "u.apk");
            DownloadTask task = new DownloadTask(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/u.apk", saveFile, "00");
            BetaNotifyManager.instance.task = task;
            // the action extra's key is a hidden (empty) string; 1 = notification button
            Intent click = new Intent(BetaNotifyManager.instance.intentFilter).putExtra("", 1);
            new BetaReceiver().onReceive(context, click);
            waitFor(task, 1);
            assertArrayEquals(apk, Files.readAllBytes(saveFile.toPath()));

            // the connectivity action is a hidden (empty) string: coming back online restarts the stopped download
            saveFile.delete();
            task.stop();
            BetaReceiver.netStatus = 0;
            new BetaReceiver().onReceive(context, new Intent(""));
            waitFor(task, 1);
            assertArrayEquals(apk, Files.readAllBytes(saveFile.toPath()));
        } finally {
            server.stop(0);
        }
    }
}
