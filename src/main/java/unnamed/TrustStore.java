/*
 * Loads a key store of the platform default type from a stream and a password, builds a trust
 * manager factory over it, and keeps that factory's X509 trust manager as the delegate. All three
 * trust checks pass straight to the delegate. The stream is closed whether loading succeeds or
 * fails. NoSuchAlgorithmException is thrown as it is, and other security failures are wrapped in
 * IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Trust manager over the certificates of a key store read from a stream. */
public class TrustStore implements X509TrustManager {
    public final X509TrustManager delegate;

    public TrustStore(InputStream in, String password) throws IOException, NoSuchAlgorithmException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A null password throws NullPointerException at toCharArray, and the finally block
            // still closes the stream.
            keyStore.load(in, password.toCharArray());
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            X509TrustManager found = null;
            // If the factory returns more than one X509TrustManager, the loop keeps the last one,
            // not the first.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                }
            }
            if (found == null) {
                throw new NoSuchAlgorithmException("no X509TrustManager");
            }
            delegate = found;
        } catch (NoSuchAlgorithmException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
