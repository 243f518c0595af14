/*
 * Passes a downloaded package file to the system installer and reports failures to InstallLauncher
 * as status 4 with a code. The codes are for a missing or non-file path, no installer activity, or
 * an installer result other than RESULT_OK. Every path ends in finish().
 */
package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.b.d.InstallLauncher;

import java.io.File;

// Hands the downloaded package (path in the extra that InstallLauncher writes) to the system installer.
public class PackageInstallerActivity extends Activity {
    private static final int REQUEST_INSTALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String apkPath = getIntent().getStringExtra(XorStringDecoder._se_v1("").intern());
        File apk = apkPath == null ? null : new File(apkPath);
        if (apk == null || !apk.isFile()) {
            InstallLauncher.notifyStatus(4, -10003);
            finish();
            return;
        }
        // The file is shared through a FileProvider whose authority is this app's package name,
        // and the installer gets read permission. EXTRA_RETURN_RESULT makes the installer send
        // back a result code.
        Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE)
                .setData(FileProvider.getUriForFile(this, getPackageName(), apk))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra(Intent.EXTRA_RETURN_RESULT, true);
        try {
            startActivityForResult(install, REQUEST_INSTALL);
        } catch (ActivityNotFoundException ex) {
            InstallLauncher.notifyStatus(4, -10002);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or failure passes on the installer's own result code; a success closes without
        // reporting.
        if (resultCode != RESULT_OK) {
            InstallLauncher.notifyStatus(4, resultCode);
        }
        finish();
    }
}
