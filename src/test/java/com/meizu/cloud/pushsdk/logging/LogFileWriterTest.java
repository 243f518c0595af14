/*
 * Checks that LogFileWriter.trimOldFiles keeps a directory's seven most recently modified files
 * and deletes the rest.
 */
package com.meizu.cloud.pushsdk.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogFileWriterTest {

    @Test
    public void keepsTheSevenNewestLogFiles() throws Exception {
        File dir = Files.createTempDirectory("mzlog").toFile();
        long now = System.currentTimeMillis();
        // Each of the nine files is one day (86,400,000 ms) older than the one before, so day0 is
        // newest and day8 oldest; day0 to day6 must survive, showing trimming goes by
        // last-modified time.
        for (int day = 0; day < 9; day++) {
            File f = new File(dir, "day" + day);
            assertTrue(f.createNewFile());
            f.setLastModified(now - day * 86_400_000L);
        }
        new LogFileWriter().trimOldFiles(dir);
        assertEquals(7, dir.listFiles().length);
        assertTrue(new File(dir, "day6").exists());
        assertFalse(new File(dir, "day7").exists());
        assertFalse(new File(dir, "day8").exists());
    }
}
