package com.igexin.push;

import android.os.Bundle;

/** What GTC loads the push SDK through. */
public interface GtPushInterface {
    boolean loadSdk(Bundle data);
}
