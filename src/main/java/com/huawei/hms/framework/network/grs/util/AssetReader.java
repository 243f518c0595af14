/*
 * Reads one file from the app's assets fully into a String, returning an empty string when the
 * path is null or empty or when reading fails.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
    private static final String logTag = "";

    public static String readAssetAsString(String relativePath, Context context) {
        if (TextUtils.isEmpty(relativePath)) {
            return "";
        }
        InputStream is = null;
        ByteArrayOutputStream responseData = new ByteArrayOutputStream();
        try {
            is = context.getAssets().open(relativePath);
            // Data is copied in 8 KB chunks into an in-memory stream until read returns -1 at end
            // of stream.
            byte[] buffer = new byte[8 * 1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                responseData.write(buffer, 0, len);
            }
            responseData.flush();
            byte[] responseByte = responseData.toByteArray();
            return new String(responseByte, XorStringDecoder.decode("").intern());
        } catch (IOException e) {
            // After an I/O error the path is logged and control falls through to the empty-string
            // return, once finally has closed both streams.
            Logger.w(logTag, XorStringDecoder.decode("").intern(), relativePath);
        } finally {
            IoUtils.closeSecure(responseData);
            IoUtils.closeSecure(is);
        }
        return "";
    }
}
