/*
 * Receives broadcasts for the push client, but onReceive is empty, so nothing is done with them.
 */
package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The push client's receiver component. */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
