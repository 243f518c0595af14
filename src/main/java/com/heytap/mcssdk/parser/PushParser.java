/*
 * The contract for turning an incoming intent of a given type into a message object.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

public interface PushParser {
    BaseMode parseMode(Context context, int intentType, Intent intent);
}
