/*
 * Reads a single value from a content provider URI on an AsyncTask background thread. The first
 * row's column value is pushed into OtaUpdateConfig as the URL. It is also cached under the given
 * key together with the current time, then returned as the task result.
 */
package com.huawei.updatesdk.serverurl;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.framework.app.config.AppConfig;
import com.huawei.updatesdk.util.log.LogUtil;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;
import com.huawei.updatesdk.support.cache.CacheManager;

public class UriQueryTask extends AsyncTask<Void, Void, String> {
    private String uriString;
    private String cacheKey;

    public UriQueryTask(String uriString, String cacheKey) {
        this.uriString = uriString;
        this.cacheKey = cacheKey;
    }

    @Override
    public String doInBackground(Void... aVoid) {
        String closeError = XorStringDecoder._se_v1("").intern();
        String name = XorStringDecoder._se_v1("").intern();
        // An empty or null URI string skips the query and yields null.
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }

        Uri uri = Uri.parse(uriString);
        String value = null;
        Cursor cursor = null;
        try {
            cursor = AppConfig.getInstance().getContext().getContentResolver().query(uri, null, null, null, null);
            // A null cursor or an empty result leaves value null and only logs an error.
            if (cursor != null && cursor.moveToFirst()) {
                // If the column is missing, the call throws; the catch below logs it and value
                // stays null.
                value = cursor.getString(cursor.getColumnIndex(XorStringDecoder._se_v1("").intern()));
                OtaUpdateConfig.getInstance().setUrl(value);
                // Time and value are saved under the same key, so the stored time marks when this
                // value was fetched.
                CacheManager.getInstance().saveTime(cacheKey, System.currentTimeMillis());
                CacheManager.getInstance().saveValue(cacheKey, value);
            } else {
                LogUtil.logError(name, XorStringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
            LogUtil.logError(name, XorStringDecoder._se_v1("").intern() + e.toString());
        } finally {
            // The cursor is closed even when the query throws; a failing close is only logged.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtil.logError(name, closeError);
            }
        }

        return value;
    }
}
