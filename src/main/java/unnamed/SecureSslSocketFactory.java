/*
 * Keeps one process-wide TrustedSocketFactory built over the trust store that
 * TrustStoreHolder.getInstance returns for the given context. getInstance creates it lazily with
 * double-checked locking, so every thread shares one SSL context, and the context of the first
 * call decides the trust store for all later calls.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/** The app-wide socket factory over the trust store that TrustStoreHolder keeps. */
public class SecureSslSocketFactory extends TrustedSocketFactory {
    /**
     * Volatile so that a thread reading a non-null value without the lock also sees a fully
     * constructed factory.
     */
    public static volatile SecureSslSocketFactory instance;

    public SecureSslSocketFactory(TrustStore trustStore) throws NoSuchAlgorithmException, KeyManagementException {
        super(trustStore);
    }

    public static SecureSslSocketFactory getInstance(Context context) throws IOException, IllegalAccessException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        if (instance == null) {
            synchronized (SecureSslSocketFactory.class) {
                // Checked again under the lock, because another thread may have created the
                // instance after the first check.
                if (instance == null) {
                    instance = new SecureSslSocketFactory(TrustStoreHolder.getInstance(context));
                }
            }
        }
        return instance;
    }
}
