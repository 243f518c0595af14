/*
 * Robolectric tests of the GTC logger and formatter. File logging is checked both ways. With a
 * property file in the files folder, the logger creates a log file named after the package under
 * GtcProvider's sdcard path; without that file, no log file appears. The formatter test shows that
 * the message is trimmed before it reaches the destination.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.Logger;
import com.getui.gtc.base.log.format.SimpleLogFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GtcLogTest {
    @Test
    public void fileLogEnabledByPropertyFileCreatesTheLogFile() throws Exception {
        Application app = GtcTestSupport.app();
        // the property file (files dir + hidden separator + package name) turns the hidden-named log key on
        try (FileWriter w = new FileWriter(app.getFilesDir().getAbsolutePath() + app.getPackageName())) {
            w.write("=true\n");
        }
        Logger logger = new Logger(app);
        // Points the logger at the same key that was written to the property file above, so
        // filelog finds file logging switched on.
        logger.setFileEnableProperty("");
        // Level 2 with a null tag and a null throwable; the test checks only that the file is
        // created, not what is written to it.
        logger.filelog(2, null, "hello", null);
        assertTrue(new File(GtcProvider.getSdcardPath(), app.getPackageName()).exists());
    }

    @Test
    public void fileLogStaysOffWithoutPropertyFile() {
        Application app = GtcTestSupport.app();
        new Logger(app).filelog(2, null, "hello", null);
        assertTrue(!new File(GtcProvider.getSdcardPath(), app.getPackageName()).exists());
    }

    @Test
    public void simpleFormatterHandsTagAndMessageToItsDestination() {
        final List<String> out = new ArrayList<>();
        new SimpleLogFormatter(new ILogDestination() {
            @Override
            public void log(int level, String tag, String text) {
                out.add(level + "|" + tag + "|" + text);
            }
        }).log(4, "T", " msg ", null);
        assertEquals("4|T|msg", out.get(0));
    }
}
