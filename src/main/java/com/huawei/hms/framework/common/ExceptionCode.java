/*
 * Maps an exception to a numeric error code by its type, with a generic code for anything else.
 */
package com.huawei.hms.framework.common;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import javax.net.ssl.SSLException;

public class ExceptionCode {
    public static int getErrorCodeFromException(Exception e) {
        // Checked before IOException because timeout, unknown-host and SSL exceptions are all
        // IOException subclasses and would otherwise get its code.
        if (e instanceof SocketTimeoutException) {
            return 10000802;
        } else if (e instanceof UnknownHostException) {
            return 10000801;
        } else if (e instanceof SSLException) {
            return 10000701;
        } else if (e instanceof IOException) {
            return 10000800;
        }
        return 10000000;
    }
}
