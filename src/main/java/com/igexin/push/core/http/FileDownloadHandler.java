/*
 * Saves a downloaded image for a push action. onSuccess decodes the bytes as a bitmap and writes
 * it as a PNG under PushConfig.downloadDir, using url2 with two substrings removed as the file
 * name. The saved path is then stored on the action bean, which must be an ActionConfig, and the
 * type field picks which bean field gets it. The optional DownloadCallback gets onSuccess with the
 * bean when decoding worked, and onFailure when it did not or the request failed.
 */
package com.igexin.push.core.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.ActionConfig;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.net.http.HttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;

public final class FileDownloadHandler extends HttpResponseHandler {
    private static final String EMPTY2 = "";

    private BaseActionBean actionBean;
    private int type;
    private String fileName;
    private String url2;
    private DownloadCallback callback;
    public static final int CODE_FILE = 65557;
    public static final int TYPE_ICON = 8;
    public static final int TYPE_WALLPAPER = 2;

    public FileDownloadHandler(String url, String url2, String fileName, BaseActionBean actionBean2, int type2, DownloadCallback callback2) {
        super(url);
        this.actionBean = actionBean2;
        this.fileName = fileName;
        this.type = type2;
        this.callback = callback2;
        this.url2 = url2;
        retryEnabled = false;
    }

    private void setSavedPath(String path) {
        // Only TYPE_WALLPAPER (2) and TYPE_ICON (8) store the path. Any other type leaves the bean
        // unchanged but still counts as a success.
        switch (type) {
            case TYPE_WALLPAPER:
                ((ActionConfig) actionBean).extraData = path;
                break;
            case TYPE_ICON:
                ((ActionConfig) actionBean).requestId = path;
                break;
        }
    }

    private static void ensureDownloadDir() {
        File dir = new File(PushConfig.downloadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public final void onError(Exception e) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public final void onSuccess(byte[] bytes) {
        success = false;
        try {
            // url2 is replaced by the stripped name, so a second call to onSuccess starts from the
            // already stripped value.
            String apkname = this.url2.replace(XorStringDecoder._se_v1("").intern(), "");
            String apkname2 = apkname.replace(XorStringDecoder._se_v1("").intern(), "");
            this.url2 = apkname2;
            File dir = new File(PushConfig.downloadDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(PushConfig.downloadDir);
            sb.append(apkname2);
            sb.append(XorStringDecoder._se_v1("").intern());
            String path = sb.toString();
            // The stream is opened before decoding, so a body that is not an image still leaves an
            // empty file at this path.
            FileOutputStream fos = new FileOutputStream(path);
            // A null body throws here, and the catch below swallows it, so the callback is not
            // called at all.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                bitmap.recycle();
                setSavedPath(path);
                this.success = true;
            } else {
                fos.close();
                success = false;
            }
            if (this.callback != null) {
                if (this.success) {
                    this.callback.onSuccess(this.actionBean);
                } else {
                    new Exception(XorStringDecoder._se_v1("").intern());
                    this.callback.onFailure();
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final int getCode() {
        return CODE_FILE;
    }
}
