/*
 * Supplies the TLS parts that GrsConnector installs on each connection: a new hostname verifier on
 * every call, and a socket factory built over a trust store read from an app asset.
 */
package com.huawei.hms.framework.network.grs.client.ssl;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import unnamed.LoggingHostnameVerifier;
import unnamed.TrustStore;
import unnamed.TrustedSocketFactory;

public class SslHelper {
    public static HostnameVerifier createHostnameVerifier() {
        return new LoggingHostnameVerifier();
    }

    // Builds the socket factory from a trust store bundled in the assets.
    public static SSLSocketFactory createSocketFactory(Context context) {
        try {
            // Any failure to read the asset or set up TLS becomes an AssertionError, so callers
            // get an unchecked Error instead of a checked exception.
            return new TrustedSocketFactory(
                new TrustStore(context.getAssets().open(XorStringDecoder._se_v1("").intern()), ""));
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
    }
}
