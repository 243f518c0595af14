/*
 * Holds two string constants, each Base64-decoded at class initialization from a decoded string
 * and built with the platform default charset.
 */
package com.getui.gtc.constants;

import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

public final class StringConstants {

    public static final String valueOne = new String(Base64.decode(XorStringDecoder._se_v1("").intern(), Base64.DEFAULT));

    public static final String valueTwo = new String(Base64.decode(XorStringDecoder._se_v1("").intern(), Base64.DEFAULT));
}
