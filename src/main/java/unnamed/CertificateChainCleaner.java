package unnamed;

import javax.net.ssl.X509TrustManager;

/** The trust manager that server chains are checked against. */
public final class CertificateChainCleaner {
    public final X509TrustManager trustManager;

    public CertificateChainCleaner(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }

    public static CertificateChainCleaner get(X509TrustManager trustManager) {
        return new CertificateChainCleaner(trustManager);
    }
}
