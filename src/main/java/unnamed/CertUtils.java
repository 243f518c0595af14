/*
 * Parses base64 DER certificate chains, checks that each certificate is signed by the next and the
 * last by a root of the app's trust store, compares issuer names and signature hex, and verifies
 * data signatures with a certificate's key. Failures in parsing, trust-store loading and signature
 * checks become an empty result or false instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/** Certificate checks for the signed chains that apps carry in their meta-data. */
public class CertUtils {
    public static List<X509Certificate> parseCertificateChain(String base64) {
        List<X509Certificate> chain = new ArrayList<>();
        try {
            byte[] der = Base64.decode(base64, Base64.DEFAULT);
            // generateCertificates reads every certificate in the stream, so one blob holds the
            // whole chain in order.
            for (Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(der))) {
                chain.add((X509Certificate) c);
            }
        } catch (Exception e) {
            Logger.error("CertUtils", "bad chain: " + e.getMessage());
            // Clearing on error means a partly parsed chain is never returned: the caller gets all
            // certificates or none.
            chain.clear();
        }
        return chain;
    }

    /** The roots of the app's trust store. */
    public static X509Certificate[] getTrustedRoot(Context context) {
        try {
            return TrustStoreHolder.getInstance(context).getAcceptedIssuers();
        } catch (Exception e) {
            Logger.error("CertUtils", "no trust store: " + e.getMessage());
            return new X509Certificate[0];
        }
    }

    /** Each certificate is signed by the next one, and the last by one of the roots. */
    public static boolean isChainTrusted(X509Certificate[] roots, List<X509Certificate> chain) {
        try {
            // The i + 1 bound checks each adjacent pair: for three certificates, 0 against 1 and 1
            // against 2.
            for (int i = 0; i + 1 < chain.size(); i++) {
                chain.get(i).verify(chain.get(i + 1).getPublicKey());
            }
        } catch (Exception e) {
            return false;
        }
        // The chain must be non-empty, since its last element is read directly.
        X509Certificate last = chain.get(chain.size() - 1);
        for (X509Certificate root : roots) {
            try {
                // The first root whose key verifies the last certificate ends the search; a
                // failing root just moves on to the next.
                last.verify(root.getPublicKey());
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public static boolean matchesIssuer(X509Certificate cert, String expectedIssuer) {
        // Compares with the RFC 2253 name that getName() returns, exactly and case-sensitively; a
        // null expectation never matches.
        return expectedIssuer != null && expectedIssuer.equals(cert.getIssuerX500Principal().getName());
    }

    public static boolean matchesCertificateSignature(X509Certificate cert, String expectedSignature) {
        // The signature hex is compared ignoring case.
        return expectedSignature != null && expectedSignature.equalsIgnoreCase(HexEncoder.encode(cert.getSignature()));
    }

    public static boolean verifySignature(X509Certificate cert, byte[] data, byte[] signature) {
        try {
            // The certificate's own signature algorithm, such as SHA256withRSA, is reused, so the
            // data must be signed with that same algorithm.
            Signature verifier = Signature.getInstance(cert.getSigAlgName());
            verifier.initVerify(cert.getPublicKey());
            verifier.update(data);
            return verifier.verify(signature);
        } catch (Exception e) {
            Logger.error("CertUtils", "signature check failed: " + e.getMessage());
            return false;
        }
    }
}
