/*
 * Checks FileUtils.computeFileDigest on a file in the app cache. The SHA-256 of the three bytes
 * "abc" comes back as hex text, compared here in lower case. The same file emptied yields null
 * rather than the digest of no bytes.
 */
package com.huawei.updatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.updatesdk.intern.FileUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndHashTest {
    @Test
    public void fileDigestIsHexAndEmptyFilesHaveNone() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pkg.apk");
        Files.write(file.toPath(), "abc".getBytes("UTF-8"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                FileUtils.computeFileDigest(file.getPath(), "SHA-256").toLowerCase());
        Files.write(file.toPath(), new byte[0]);
        assertNull(FileUtils.computeFileDigest(file.getPath(), "SHA-256"));
    }
}
