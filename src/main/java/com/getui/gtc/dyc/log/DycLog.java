/*
 * Wraps one shared Logger behind static error and warning helpers. The Logger is set up once with
 * a global tag, a file-enable property, a file name suffix, logcat output off and a stack offset
 * of 1.
 */
package com.getui.gtc.dyc.log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public class DycLog {

    private Logger logger;

    private DycLog() {
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(XorStringDecoder._se_v1("").intern());
        logger.setFileEnableProperty(XorStringDecoder._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(XorStringDecoder._se_v1("").intern());
        logger.setStackOffset(1);
    }

    public static Logger getLogger() {
        return DycLogHolder.getInstance().logger;
    }

    public static void logError(String msg) {
        DycLogHolder.getInstance().logger.e(msg);
    }

    public static void logWarning(Throwable tr) {
        DycLogHolder.getInstance().logger.w(tr);
    }

    public static void logError(Throwable tr) {
        DycLogHolder.getInstance().logger.e(tr);
    }

    public static class DycLogHolder {
        /**
         * Created when DycLogHolder is first initialised, on the first call to any static DycLog
         * method, so GtcProvider.context() is read at that moment.
         */
        private static DycLog instance = new DycLog();

        public static DycLog getInstance() {
            return instance;
        }
    }
}
