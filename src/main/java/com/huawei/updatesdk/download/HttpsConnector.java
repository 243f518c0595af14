/*
 * Creates HTTPS connections for downloads and prepares the download directory under the app's
 * storage path. getInstance returns one lazily created shared instance. openConnection has
 * HttpClient build the connection, then applies a 7 s connect timeout, a 10 s read timeout, no
 * caching, input enabled, one fixed request header and redirect following.
 */
package com.huawei.updatesdk.download;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.framework.app.config.AppConfig;
import com.huawei.updatesdk.util.net.HttpClient;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnector {
    private static volatile HttpsConnector instance;

    /**
     * The synchronized modifier and the inner block lock the same class monitor, so the instance
     * is created at most once.
     */
    public static synchronized HttpsConnector getInstance() {
        HttpsConnector httpsConnector;
        synchronized (HttpsConnector.class) {
            if (instance == null) {
                instance = new HttpsConnector();
            }
            httpsConnector = instance;
        }
        return httpsConnector;
    }

    /**
     * Returns "" when AppConfig has no context (so no storage path) or when the directory cannot
     * be created. An existing path is returned as is; callers must check for "".
     */
    public static String createStorageDir() {
        String basePath = AppConfig.getInstance().getStoragePath();
        if (TextUtils.isEmpty(basePath)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(basePath);
        sb.append(XorStringDecoder._se_v1("").intern());
        String dirPath = sb.toString();
        File file = new File(dirPath);
        if (!file.exists() && !file.mkdirs()) {
            return "";
        }
        return dirPath;
    }

    /**
     * Exceptions from HttpClient propagate unchanged; the returned connection still has to be
     * opened and read by the caller.
     */
    public HttpsURLConnection openConnection(String url) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpsURLConnection createHttpsConnection = HttpClient.createHttpsConnection(url, AppConfig.getInstance().getContext());
        createHttpsConnection.setConnectTimeout(7000);
        createHttpsConnection.setReadTimeout(10000);
        createHttpsConnection.setUseCaches(false);
        createHttpsConnection.setDoInput(true);
        createHttpsConnection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        createHttpsConnection.setInstanceFollowRedirects(true);
        return createHttpsConnection;
    }
}
