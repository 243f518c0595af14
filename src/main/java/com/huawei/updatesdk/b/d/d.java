package com.huawei.updatesdk.b.d;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class d {
    private static volatile d a_4;

    public static synchronized d a() {
        d httpsConnector;
        synchronized (d.class) {
            if (a_4 == null) {
                a_4 = new d();
            }
            httpsConnector = a_4;
        }
        return httpsConnector;
    }

    public static String b() {
        String basePath = com.huawei.updatesdk.a.b.a.a.c().b();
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

    public HttpsURLConnection a(String url) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpsURLConnection createHttpsConnection = com.huawei.updatesdk.a.a.b.b.a(url, com.huawei.updatesdk.a.b.a.a.c().a());
        createHttpsConnection.setConnectTimeout(7000);
        createHttpsConnection.setReadTimeout(10000);
        createHttpsConnection.setUseCaches(false);
        createHttpsConnection.setDoInput(true);
        createHttpsConnection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        createHttpsConnection.setInstanceFollowRedirects(true);
        return createHttpsConnection;
    }
}
