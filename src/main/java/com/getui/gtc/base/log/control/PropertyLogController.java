/*
 * Decides whether log output is enabled by reading a properties file, named from the package name
 * plus a decoded extension, from up to four places: the app's assets, a folder under the shared
 * storage path, the external files directory and the internal files directory. The asset copy sets
 * assetsEnabled, and the three storage copies are combined into storageEnabled. isLoggable admits
 * only two mode categories, and only when either flag is set. log strips the category bits before
 * passing the level to the wrapped formatter.
 */
package com.getui.gtc.base.log.control;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.LogDestinationWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Property Log Controller
 */
public final class PropertyLogController implements ILogController {

    /**
     * Context
     */
    private Context context;

    /**
     * Formatter
     */
    private ILogFormatter formatter;

    /**
     * Enable Assets Log
     */
    private boolean assetsEnabled;

    /**
     * Enable Storage Log
     */
    private boolean storageEnabled;

    /**
     * Create a New Property Log Controller
     *
     * @param context   Context
     * @param formatter Formatter
     */
    public PropertyLogController(final Context context,
                                 final ILogFormatter formatter) {
        // Keeps the application context, so the controller does not hold on to a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
        // Every log call goes through the object returned by LogDestinationWrapper.wrap rather
        // than through the formatter passed in.
        this.formatter = LogDestinationWrapper.wrap(formatter);
        // Instance field initializers run before this line of the constructor body, so logKey
        // already holds its decoded default here even though it is declared below.
        this.loadConfig(logKey);
    }

    private String logKey = XorStringDecoder._se_v1("").intern();

    /**
     * Load Configs
     *
     * @param key Log Key
     */
    public void loadConfig(String key) {
        // ext is appended to the package name to form the file name in each location, and defaultV
        // is the value used when the file lacks the key.
        String sep = XorStringDecoder._se_v1("").intern();
        String defaultV = XorStringDecoder._se_v1("").intern();
        String ext = XorStringDecoder._se_v1("").intern();
        logKey = key;

        // assets directory
        InputStream is = null;
        // Any failure, including a missing asset, is swallowed and leaves assetsEnabled at its
        // previous value, which is false before the first successful read.
        try {
            is = context.getAssets().open(context.getPackageName() + ext);
            Properties properties = new Properties();
            properties.load(is);
            // parseBoolean returns true only for the text true, in any letter case, so any other
            // value reads as false.
            assetsEnabled = Boolean.parseBoolean(
                    properties.getProperty(logKey, defaultV)
            );
        } catch (Throwable throwable) {
            // ignore
        } finally {
            // The stream is closed whether or not loading succeeded, and a failed close is
            // ignored.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        // sdcard directory
        try {
            is = new FileInputStream(
                    new File(GtcProvider.getSdcardPath() + XorStringDecoder._se_v1("").intern(),
                            context.getPackageName() + ext)
            );
            Properties properties = new Properties();
            properties.load(is);
            // This first storage source assigns the flag outright rather than OR-ing it, so a
            // successful read here resets storageEnabled on a repeated loadConfig call, while a
            // failed read keeps the old value.
            storageEnabled = Boolean.parseBoolean(
                    properties.getProperty(logKey, defaultV)
            );
        } catch (Throwable throwable) {
            // ignore
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        // external files directory
        try {
            is = new FileInputStream(
                    context.getExternalFilesDir(null)
                            .getAbsolutePath() +
                            sep +
                            context.getPackageName() + ext
            );
            Properties properties = new Properties();
            properties.load(is);
            // OR-ing means any storage copy that turns the key on keeps it on; for example, false
            // on the shared storage path, true in external files and no internal file gives true.
            storageEnabled = storageEnabled ||
                    Boolean.parseBoolean(
                            properties.getProperty(logKey, defaultV)
                    );
        } catch (Throwable throwable) {
            // ignore
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        // internal files directory
        try {
            is = new FileInputStream(
                    context.getFilesDir().getAbsolutePath() +
                            sep +
                            context.getPackageName() + ext
            );
            Properties properties = new Properties();
            properties.load(is);
            storageEnabled = storageEnabled ||
                    Boolean.parseBoolean(
                            properties.getProperty(logKey, defaultV)
                    );
        } catch (Throwable throwable) {
            // ignore
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLoggable(int mode, String tag) {
        // Only bits 4 to 7 select the category; mode 0x23 gives 0x20 (32) and mode 0x03 gives 0,
        // both allowed, while 0x13 gives 0x10 and is rejected. tag is not consulted.
        int cat = mode & 0xF0;
        switch (cat) {
            case 0:
            case 32:
                return assetsEnabled || storageEnabled;
            default:
                return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void log(int mode, String tag, String text, Throwable throwable) {
        int level = mode;
        // When category bits are present only the low four bits are kept, so 0x23 becomes level 3;
        // a mode such as 5 with no category bits passes through unchanged.
        if (0 != (mode & 0xF0)) {
            level &= 0xF;
        }
        formatter.log(level, tag, text, throwable);
    }
}
