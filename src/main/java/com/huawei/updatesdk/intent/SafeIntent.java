/*
 * Wraps a possibly null Intent so that reading its extras does not throw. Each typed getter
 * returns a default when the intent is null or when reading raises an exception, and logs the
 * failure. getAction gives "" instead of null. getStringExtra gives "" on failure but passes
 * through the null that Intent returns for a missing key.
 */
package com.huawei.updatesdk.intent;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.util.log.LogUtil;

/**
 * Intent安全包装类
 *
 */
public final class SafeIntent {
    /**
     * May be null; isValid is the check every getter makes first.
     */
    private Intent intent;


    private SafeIntent(Intent intent) {
        this.intent = intent;
    }


    /**
     * Accepts null; the wrapper then returns defaults.
     */
    public static SafeIntent wrap(Intent intent) {
        return new SafeIntent(intent);
    }

    public int getIntExtra(String key, int defaultValue) {
        if (isValid()) {
            try {
                return this.intent.getIntExtra(key, defaultValue);
            } catch (Exception ex) {
                LogUtil.logError(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern());
            }
        }
        return defaultValue;
    }

    /**
     * Gives "" both for a null intent and for an intent without an action.
     */
    public String getAction() {
        String action="";
        if (isValid()) {
            action=intent.getAction();
            if(action==null){
                action="";
            }
        }
        return action;
    }

    /**
     * Callers must handle both results: null for a missing key, and "" for a null intent or a read
     * error.
     */
    public String getStringExtra(String key) {
        if (isValid()) {
            try {
                return this.intent.getStringExtra(key);
            } catch (Exception ex) {
                LogUtil.logError(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern());
            }
        }
        return "";
    }

    public boolean getBooleanExtra(String name, boolean defaultValue) {
        if (isValid()) {
            try {
                return this.intent.getBooleanExtra(name, defaultValue);
            } catch (Exception ex) {
                LogUtil.logError(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern());
            }
        }
        return defaultValue;
    }

    /**
     * The int default is widened to long both for the lookup and for the fallback.
     */
    public long getLongExtra(String key, int defaultValue) {
        if (isValid()) {
            try {
                return intent.getLongExtra(key, defaultValue);
            } catch (Exception ex) {
                LogUtil.logError("", XorStringDecoder.decode("").intern());
            }
        }
        return defaultValue;
    }

    /**
     * Not wrapped in try, so errors while reading the Bundle reach the caller; returns null for a
     * null intent.
     */
    public Bundle getExtras() {
        if (isValid()) {
            return this.intent.getExtras();
        }
        return null;
    }

    /**
     * Returns the wrapped intent unchecked, which may be null.
     */
    public Intent getIntent() {
        return intent;
    }

    public boolean isValid() {
        return this.intent != null;
    }
}
