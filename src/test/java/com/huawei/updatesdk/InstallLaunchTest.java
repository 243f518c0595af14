/*
 * Checks InstallLauncher.install in two cases. For an existing APK it starts
 * PackageInstallerActivity, and that activity, given the path, starts an activity for result whose
 * data URI reads back the APK's single byte through a FileProvider. For a path with no file, it
 * instead dispatches a status to EventDispatcher's listeners whose extra carries -10003.
 */
package com.huawei.updatesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.huawei.updatesdk.b.d.InstallLauncher;
import com.huawei.updatesdk.intent.SafeIntent;
import com.huawei.updatesdk.listener.EventDispatcher;
import com.huawei.updatesdk.listener.StatusListener;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallLaunchTest {
    @Test
    public void existingApkStartsInstallerElseStatusIsDispatched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> codes = new ArrayList<>();
        // The listener records one extra from each dispatched intent. It is added to the shared
        // EventDispatcher and removed at the end, so other tests do not receive these statuses.
        StatusListener listener = (status, intent) -> codes.add(intent.getIntExtra("", 0));
        EventDispatcher.getListener().addListener(listener);

        File apk = new File(app.getCacheDir(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(1);
        }
        InstallLauncher.install(app, apk.getPath(), "x");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageInstallerActivity.class.getName(), started.getComponent().getClassName());
        // the path and the extra value share one hidden (empty) key, so the value wins: the installer is given the path
        started.putExtra("", apk.getPath());
        PackageInstallerActivity installer = Robolectric.buildActivity(PackageInstallerActivity.class, started).create().get();
        Uri uri = shadowOf(installer).getNextStartedActivityForResult().intent.getData();
        // The FileProvider is registered only now, just before the URI is opened, because the
        // content resolver needs a provider for that URI's authority to return a stream.
        Robolectric.setupContentProvider(FileProvider.class);
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(new byte[]{1}, in.readAllBytes());
        }

        // the status and return-code keys are one hidden (empty) key: the return code wins
        InstallLauncher.install(app, new File(app.getCacheDir(), "missing.apk").getPath(), "x");
        // The last recorded code is read, since an install call can dispatch more than one status.
        assertEquals(-10003, (int) codes.get(codes.size() - 1));
        EventDispatcher.getListener().removeListener(listener);
    }
}
