/*
 * Logging facade that sends debug, warning and error messages to one shared Logger, set up once
 * with a global tag, a file-logging property and a log file suffix, with logcat output turned off.
 * The instance is built in InstanceHolder's static initializer on the first logging call, so
 * GtcProvider.context() must be usable by then.
 */
package com.getui.gtc.dim.util;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class DimLogger {

    private final Logger logger;

    private DimLogger() {
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(XorStringDecoder._se_v1("").intern());
        logger.setFileEnableProperty(XorStringDecoder._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(XorStringDecoder._se_v1("").intern());
        logger.setStackOffset(1);
    }

    public static void debug(String s) {
        InstanceHolder.getInstance().logger.d(s);
    }

    public static void warnException(Throwable t) {
        InstanceHolder.getInstance().logger.w(t);
    }

    public static void warn(String s) {
        InstanceHolder.getInstance().logger.w(s);
    }

    public static void error(Throwable t) {
        InstanceHolder.getInstance().logger.e(t);
    }

    /**
     * The JVM runs this static initializer once and thread-safely when the holder class is first
     * used.
     */
    public static final class InstanceHolder {

        private static DimLogger instance = new DimLogger();

        public static DimLogger getInstance() {
            return instance;
        }
    }
}
