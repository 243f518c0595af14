/*
 * Verbosity levels, declared from OFF through ERROR and DEBUG to VERBOSE.
 */
package com.meizu.cloud.pushsdk.registration.utils;

public enum LogLevel {
    OFF, ERROR, DEBUG, VERBOSE
}
