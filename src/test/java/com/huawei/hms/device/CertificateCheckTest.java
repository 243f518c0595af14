/*
 * Loads a CA certificate and a leaf certificate from the certs.p12 test resource and checks
 * X509CertUtil. isCaCertificate accepts the CA and rejects the leaf. a(issuer, chain) accepts the
 * leaf under the CA but not under the leaf itself. verifySignature accepts a signature that the
 * leaf's private key made over the payload with the leaf's own algorithm, and rejects it once one
 * bit is flipped.
 */
package com.huawei.hms.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// certs.p12 (password "secret"): "ca" (CA, keyCertSign) and "leaf", signed by ca.
@RunWith(RobolectricTestRunner.class)
public class CertificateCheckTest {
    @Test
    public void chainCaFlagAndSignatureAreChecked() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        // The resource is read from the test classpath; the same password opens both the store and
        // the leaf's private key.
        try (InputStream in = getClass().getResourceAsStream("/hms/certs.p12")) {
            store.load(in, "secret".toCharArray());
        }
        X509Certificate ca = (X509Certificate) store.getCertificate("ca");
        X509Certificate leaf = (X509Certificate) store.getCertificate("leaf");

        assertTrue(X509CertUtil.isCaCertificate(ca));
        assertFalse(X509CertUtil.isCaCertificate(leaf));
        assertTrue(X509CertUtil.a(ca, Collections.singletonList(leaf)));
        assertFalse(X509CertUtil.a(leaf, Collections.singletonList(leaf)));

        byte[] data = "payload".getBytes(StandardCharsets.UTF_8);
        Signature signer = Signature.getInstance(leaf.getSigAlgName());
        signer.initSign((PrivateKey) store.getKey("leaf", "secret".toCharArray()));
        signer.update(data);
        byte[] signature = signer.sign();
        assertTrue(X509CertUtil.verifySignature(leaf, data, signature));
        // Only one bit of the signature changes, while the data and the certificate stay the same,
        // so verification must now fail.
        signature[0] ^= 1;
        assertFalse(X509CertUtil.verifySignature(leaf, data, signature));
    }
}
