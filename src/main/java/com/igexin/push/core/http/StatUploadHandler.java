/*
 * Uploads statistics and reads the server's reply. Both constructors build a JSON body with a
 * fixed field, the retry number, PushConfig.appId and the data after ByteConverter.encode; the
 * public constructor always passes 10. onSuccess parses the reply and, when a known key holds the
 * expected value, sets success2 and clears PushFileStore files for the retry count of 10. If flag
 * is set, it also updates a database column and schedules a StatsFlush.
 */
package com.igexin.push.core.http;

import android.content.ContentValues;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.core.util.ByteConverter;
import com.igexin.base.core.util.ConnectionPool;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.core.storage.StatsFlush;
import com.igexin.push.database.DbManager;
import com.igexin.push.net.http.HttpResponseHandler;
import com.igexin.push.util.PushFileStore;

import org.json.JSONObject;

public final class StatUploadHandler extends HttpResponseHandler {

    public static final String EMPTY4 = "";

    private boolean flag = false;
    private int retryCount;
    public boolean success2;

    public StatUploadHandler(String str, byte[] bArr) {
        super(str);
        retryCount = 10;
        buildRequestBody(bArr, 10);
    }

    private StatUploadHandler(byte[] data, int retry) {
        super(SDKUrlConfig.getBiUploadServiceUrl());
        // This constructor leaves retryCount at 0, so onSuccess never clears PushFileStore for
        // handlers created here.
        buildRequestBody(data, retry);
    }

    private void buildRequestBody(byte[] data, int retry) {
        JSONObject json = new JSONObject();
        try {
            json.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            json.put(XorStringDecoder._se_v1("").intern(), String.valueOf(retry));
            json.put(XorStringDecoder._se_v1("").intern(), PushConfig.appId);
            json.put(XorStringDecoder._se_v1("").intern(), new String(ByteConverter.encode(data), XorStringDecoder._se_v1("").intern()));
            // If any put or the charset conversion throws, the exception is swallowed and body
            // stays unset.
            this.body = json.toString().getBytes();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onSuccess(byte[] bArr) {
        try {
            JSONObject jSONObject = new JSONObject(new String(bArr));
            String key = XorStringDecoder._se_v1("").intern();
            if (jSONObject.has(key) && XorStringDecoder._se_v1("").intern().equals(jSONObject.getString(key))) {
                this.success2 = true;
                if (this.retryCount == 10) {
                    PushFileStore.clearFiles();
                }
                if (this.flag) {
                    ContentValues contentValues = new ContentValues();
                    String[] columns = new String[1];
                    contentValues.put(columns[0] = XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                    DbManager pDao = PushCore.CoreHolder.getInstance().dbManager;
                    pDao.update(XorStringDecoder._se_v1("").intern(), contentValues, columns, new String[]{XorStringDecoder._se_v1("").intern()});
                    SettingsStore dm = SettingsStore.getInstance();
                    long currentTime = System.currentTimeMillis();
                    // The flush is scheduled only when the stored stats time differs from now. Two
                    // successes in the same millisecond therefore submit a single StatsFlush.
                    if (PushConfig.statsTime != currentTime) {
                        PushConfig.statsTime = currentTime;
                        ConnectionPool.getInstance().submit(new StatsFlush(dm), false, true);
                    }
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions such as JSONException leave onSuccess even
            // though it does not declare them.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final int getCode() {
        return 0;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
