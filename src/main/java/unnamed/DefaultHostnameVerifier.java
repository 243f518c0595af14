/*
 * Exposes OkHttp's standard hostname verifier as one shared instance.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;

import okhttp3.internal.tls.OkHostnameVerifier;

public final class DefaultHostnameVerifier {
    public static final HostnameVerifier INSTANCE = OkHostnameVerifier.INSTANCE;
}
