/*
 * Process-wide holder for the application context, which MainApplication sets at startup.
 */
package com.tencent.bugly.beta.global;

import android.content.Context;

public class BetaConstants {
    public static final BetaConstants instance = new BetaConstants();
    public Context context;
}
