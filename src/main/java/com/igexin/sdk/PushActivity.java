package com.igexin.sdk;

/** The push client's PushActivity component (the manifest declares it translucent). */
public class PushActivity extends android.app.Activity {
}
