/*
 * Opens an HTTPS connection for a URL and prepares it before any request is made. SslHelper
 * supplies the socket factory and hostname verifier, and then fixed timeouts and a user-agent
 * header are applied. When the URL is empty or does not open as HTTPS, callers get null instead of
 * an exception, so they must check the result.
 */
package com.huawei.hms.framework.network.grs.client.connection;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.util.UserAgentUtils;
import com.huawei.hms.framework.network.grs.client.ssl.SslHelper;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class GrsConnector {
    public static HttpsURLConnection createConnection(String url, Context context, String userAgentPart)
        throws IOException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // openConnection only builds the connection object, and nothing is sent until the caller
        // connects. A malformed URL throws MalformedURLException, which is an IOException.
        URLConnection openConnection = new URL(url).openConnection();
        String tag = XorStringDecoder._se_v1("").intern();
        if (!(openConnection instanceof HttpsURLConnection)) {
            Logger.w(tag, XorStringDecoder._se_v1("").intern());
            return null;
        }
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) openConnection;
        try {
            // HttpsURLConnection rejects a null factory or verifier with IllegalArgumentException,
            // and the connection is then returned with its defaults. An AssertionError thrown by
            // createSocketFactory is not caught here.
            httpsURLConnection.setSSLSocketFactory(SslHelper.createSocketFactory(context));
            httpsURLConnection.setHostnameVerifier(SslHelper.createHostnameVerifier());
        } catch (IllegalArgumentException e) {
            Logger.w(tag, XorStringDecoder._se_v1("").intern());
        }
        httpsURLConnection.setConnectTimeout(10000);
        httpsURLConnection.setReadTimeout(10000);
        String userAgent = UserAgentUtils.getUserAgent(context, XorStringDecoder._se_v1("").intern(), userAgentPart);
        Logger.d(tag, XorStringDecoder._se_v1("").intern() + userAgent);
        httpsURLConnection.setRequestProperty(XorStringDecoder._se_v1("").intern(), userAgent);
        return httpsURLConnection;
    }
}
