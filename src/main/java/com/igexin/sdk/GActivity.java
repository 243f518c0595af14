package com.igexin.sdk;

/** The push client's GActivity component (the manifest declares it translucent). */
public class GActivity extends android.app.Activity {
}
