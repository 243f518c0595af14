/*
 * Holds the package name, version code, hash and retry counter of one update, and stores them in
 * SharedPreferences under a file name that ends with the caller's key. load fills the fields from
 * that file, defaulting to empty strings and zero, and save writes all four back. updateRetryCount
 * sets the counter and saves it at once. matches checks whether the stored info still applies to a
 * given package, version and hash.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.XorStringDecoder;

public class UpdateInfo {
    public String packageName;
    public int versionCode;
    public String hash;
    public int retryCount;

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Saves at once, so the key must match the one used by load for the same record to be updated.
     */
    public void updateRetryCount(
            Context context, int newValue,
            String key) {
        this.retryCount = newValue;
        save(context, key);
    }

    public void load(Context context, String key) {
        SharedPreferences sharedPreferences =
            context.getSharedPreferences(
                XorStringDecoder._se_v1("").intern() + key, 0);
        packageName =
            sharedPreferences.getString(
                XorStringDecoder._se_v1("").intern(), "");
        versionCode =
            sharedPreferences.getInt(
                XorStringDecoder._se_v1("").intern(), 0);
        hash =
            sharedPreferences.getString(
                XorStringDecoder._se_v1("").intern(), "");
        retryCount =
            sharedPreferences.getInt(
                XorStringDecoder._se_v1("").intern(), 0);
    }

    public void setVersionInfo(
            String packageName,
            int versionCode, String hash) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.hash = hash;
        // Starts the counter again for the new version; nothing is stored until save is called.
        retryCount = 0;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public final void save(
            Context context, String key) {
        SharedPreferences.Editor editor
            = context.getSharedPreferences(
                XorStringDecoder._se_v1("").intern() + key, 0).edit();
        editor.putString(
            XorStringDecoder._se_v1("").intern(), packageName);
        editor.putInt(
            XorStringDecoder._se_v1("").intern(), versionCode);
        editor.putString(
            XorStringDecoder._se_v1("").intern(), hash);
        editor.putInt(
            XorStringDecoder._se_v1("").intern(), retryCount);
        // commit writes synchronously and blocks until the data is on disk; its boolean result is
        // ignored.
        editor.commit();
    }

    public boolean matches(
            String packageName, int versionCode,
            String hash) {
        // Gives false when either argument or either stored string is null; otherwise the package
        // name, version code and hash must all equal the stored values.
        return (packageName != null)
               && (hash != null)
               && (this.packageName != null)
               &&
                   this.packageName
                       .equals(packageName)
               && (this.versionCode == versionCode)
               && (this.hash != null)
               && this.hash.equals(hash)
               && (retryCount
                   <= this.versionCode);
    }
}
