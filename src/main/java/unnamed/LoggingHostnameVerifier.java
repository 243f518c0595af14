/*
 * Checks a TLS host name against the peer's first certificate, logging that certificate's subject
 * and leaving the actual match to HostnameMatcher.check.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public class LoggingHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        boolean result;
        try {
            X509Certificate x509 = (X509Certificate) sslSession.getPeerCertificates()[0];
            LogHelper.info("", XorStringDecoder._se_v1("").intern() + x509.getSubjectDN().getName());
            HostnameMatcher.check(hostname, x509, true);
            result = true;

        } catch (SSLException e) {
            LogHelper.error("", XorStringDecoder._se_v1("").intern() + e.getMessage());
            result = false;
        }

        return result;
    }
}
