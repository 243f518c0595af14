/*
 * Drives the upgrade download through BetaReceiver against a local HTTP server. A notification
 * click starts the DownloadTask held by BetaNotifyManager. A second click on the finished file
 * starts an install activity whose content URI FileProvider serves. A connectivity broadcast
 * restarts a stopped task. A second test stalls a response partway and expects the task to end in
 * status 5. The singleton's task and the receiver's static listeners are shared state, so both are
 * cleared in finally.
 */
package com.tencent.bugly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.beta.download.BetaReceiver;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.ui.BetaNotifyManager;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Bugly's context is the app's, set when the app starts (MainApplication).
@RunWith(RobolectricTestRunner.class)
public class BetaReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Polls for up to 5 seconds (100 times 50 ms), then asserts, so a timeout fails showing the
     * actual status.
     */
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
            File saveFile = new File(context.getCacheDir(), "u.apk");
            // %032x left-pads the hex so the digest keeps its leading zeros, which BigInteger
            // would otherwise drop.
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
            DownloadTask task = new DownloadTask(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/u.apk", saveFile, md5);
            // The receiver acts on the task stored in the singleton, so it must be set before the
            // click.
            BetaNotifyManager.instance.task = task;
            // the action extra's key is a hidden (empty) string; 1 = notification button
            Intent click = new Intent(BetaNotifyManager.instance.intentFilter).putExtra("", 1);
            // The download runs after onReceive returns; status 1 is reached only once the saved
            // file matches the served bytes.
            new BetaReceiver().onReceive(context, click);
            waitFor(task, 1);
            assertArrayEquals(apk, Files.readAllBytes(saveFile.toPath()));

            // a click on the finished download installs it through the manifest's file provider
            new BetaReceiver().onReceive(context, click);
            // The install activity also starts asynchronously, so the queue is polled up to 200
            // times at 25 ms.
            Intent install = null;
            for (int i = 0; i < 200 && install == null; i++) {
                Thread.sleep(25);
                install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // Registering the provider lets the content resolver open the install URI; reading the
            // APK bytes back proves the URI maps to saveFile.
            Robolectric.setupContentProvider(FileProvider.class);
            try (InputStream in = context.getContentResolver().openInputStream(install.getData())) {
                assertArrayEquals(apk, in.readAllBytes());
            }

            // the connectivity action is a hidden (empty) string: coming back online restarts the stopped download
            saveFile.delete();
            // The file is deleted and the task stopped, so reaching status 1 again requires a
            // fresh download; netStatus is reset to 0 before the broadcast.
            task.stop();
            BetaReceiver.netStatus = 0;
            new BetaReceiver().onReceive(context, new Intent(""));
            waitFor(task, 1);
            assertArrayEquals(apk, Files.readAllBytes(saveFile.toPath()));
        } finally {
            server.stop(0);
            BetaNotifyManager.instance.task = null;
            BetaReceiver.netListeners.clear();
        }
    }

    @Test
    public void downloadWhoseNetworkIsLostMidTransferFails() throws Exception {
        // The handler declares 11 bytes but sends only 7, then blocks on this latch, so the
        // connection stays open with data missing; countDown in finally frees it so server.stop
        // can return.
        CountDownLatch lost = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/u.apk", exchange -> {
            exchange.sendResponseHeaders(200, 11);
            exchange.getResponseBody().write("upgrade".getBytes("UTF-8"));
            exchange.getResponseBody().flush();
            try {
                lost.await(); // the rest never comes
            } catch (InterruptedException e) {
            }
            exchange.close();
        });
        server.start();
        try {
            DownloadTask task = new DownloadTask("http://127.0.0.1:" + server.getAddress().getPort() + "/u.apk",
                    new File(context.getCacheDir(), "u.apk"), "");
            task.download();
            // The test waits while the status stays 2, for up to 15 seconds (300 times 50 ms), and
            // then requires status 5.
            for (int i = 0; i < 300 && task.getStatus() == 2; i++) {
                Thread.sleep(50);
            }
            assertEquals(5, task.getStatus());
        } finally {
            lost.countDown();
            server.stop(0);
        }
    }
}
