/*
 * Wraps a single Logger built from the GtcProvider context and exposes static methods that forward
 * debug, warning, error and file-log calls to it. The holder class creates that one instance when
 * it is first used.
 */
package com.getui.gtc.log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class GtcLogger {
  public Logger logger;

  private GtcLogger() {
    // The Logger needs the context from GtcProvider, so that context must be available before any
    // logging call.
    this.logger = new Logger(GtcProvider.context());

    // The same tag is used as the global tag and as the log file name suffix.
    String tag = XorStringDecoder.decode("").intern();
    this.logger.setGlobalTag(tag);
    this.logger.setFileEnableProperty(XorStringDecoder.decode("").intern());
    // Logcat output is turned off, so only the Logger's other outputs receive messages.
    this.logger.setLogcatEnable(false);
    this.logger.setLogFileNameSuffix(tag);
    // The stack offset of 1 accounts for the extra frame added by these static wrappers.
    this.logger.setStackOffset(1);
  }

  /**
   * 调试日志
   */
  public static void debug(String msg) {
    LoggerHolder.getInstance().logger.d(msg);
  }

  /**
   * 异常日志
   */
  public static void warn(Throwable t) {
    LoggerHolder.getInstance().logger.w(t);
  }

  /**
   * 记录警告日志
   */
  public static void warnMessage(String msg) {
    LoggerHolder.getInstance().logger.w(msg);
  }

  /**
   * 记录出错日志
   */
  public static void error(Throwable t) {
    LoggerHolder.getInstance().logger.e(t);
  }

  /**
   * 记录错误日志
   */
  public static void errorMessage(String msg) {
    LoggerHolder.getInstance().logger.e(msg);
  }

  /**
   * 记录文件日志
   */
  public static void fileLogThrowable(Throwable t) {
    // Passes the throwable with null for both middle arguments, at level 2.
    LoggerHolder.getInstance().logger.filelog(2, null, null, t);
  }

  /**
   * 记录文件日志
   */
  public static void fileLogMessage(String msg) {
    // Same call as fileLogThrowable, but passes the message in the third argument and null in
    // place of the throwable.
    LoggerHolder.getInstance().logger.filelog(2, null, msg, null);
  }

  public static final class LoggerHolder {
    /**
     * Initialised with the holder class, so the first logging call builds and configures the
     * Logger.
     */
    private static GtcLogger instance = new GtcLogger();

    public static GtcLogger getInstance() {
      return instance;
    }
  }
}
