/*
 * Prints at level + 1, capped at ASSERT: level 2 prints as DEBUG, 6 and up as ASSERT.
 */
package com.getui.gtc.base.log.file;

import android.util.Log;

import com.getui.gtc.base.log.ILogDestination;

/** Writes log text to logcat. */
public class DefaultLogDestination implements ILogDestination {
    @Override
    public void log(int level, String tag, String text) {
        Log.println(Math.min(Log.ASSERT, level + 1), tag, text);
    }
}
