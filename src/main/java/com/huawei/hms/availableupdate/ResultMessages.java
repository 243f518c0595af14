/*
 * Turns a numeric result code into a fixed message string, with one branch for each of the eleven
 * known codes: 1000, 1201 to 1203, 2000, 2100, 2101 and 2201 to 2204.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.XorStringDecoder;

public final class ResultMessages {
    /**
     * Pure lookup with no state; the case order does not matter because every case breaks.
     */
    public static String describeCode(int code) {
        String result;
        switch (code) {
            case 1000: {
                result = XorStringDecoder._se_v1("").intern();
                break;
            }
            case 2000: {
                result = XorStringDecoder._se_v1("").intern();
                break;
            }
            case 2100: {
                result = XorStringDecoder._se_v1("").intern();
                break;
            }
            case 2101: {
                result = XorStringDecoder._se_v1("").intern();
                break;
            }
            case 1201: {
                result = XorStringDecoder._se_v1("").intern();
                break;
            }
            case 1202: {
                result = XorStringDecoder._se_v1("").intern();
                break;
            }
            case 1203: {
                result = XorStringDecoder._se_v1("").intern();
                break;
            }
            case 2201: {
                result = XorStringDecoder._se_v1("").intern();
                break;
            }
            case 2202: {
                result = XorStringDecoder._se_v1("").intern();
                break;
            }
            case 2203: {
                result = XorStringDecoder._se_v1("").intern();
                break;
            }
            case 2204: {
                result = XorStringDecoder._se_v1("").intern();
                break;
            }
            // Unknown codes never fail: the code is appended to a fixed prefix, so 1500 yields
            // that prefix followed by 1500.
            default: result = XorStringDecoder._se_v1("").intern() + code;
        }
        return result;
    }
}
