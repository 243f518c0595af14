/*
 * Certificate helpers that load an X.509 certificate from a keystore asset, parse certificates
 * from Base64 or a JSON array, verify a chain and a signature, and match subject DN fields.
 * parseCertificateChain produces a list for the chain overload of a, which returns false for any
 * entry that failed to parse. Checked I/O, parsing and crypto failures are logged through HMSLog
 * and returned as null, false or an empty list.
 */
package com.huawei.hms.device;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class X509CertUtil {
    public static String getSubjectField(String subjectDN, String keyword) {
        // The keyword plus a suffix is searched for in an upper-cased DN, so the keyword must be
        // upper case. The value starts one character past the keyword.
        int index1 = subjectDN.toUpperCase(Locale.getDefault()).indexOf(keyword + XorStringDecoder.decode("").intern());
        if (index1 == -1) {
            return null;
        }
        // For example, a keyword of length 2 found at index 10 makes the value start at 13 and end
        // before the next delimiter, or at the end of the DN.
        int index2 = subjectDN.indexOf(XorStringDecoder.decode("").intern(), index1);
        if (index2 != -1) {
            return subjectDN.substring(keyword.length() + index1 + 1, index2);
        }
        return subjectDN.substring(keyword.length() + index1 + 1);
    }

    public static X509Certificate a(Context context) {
        // Uses a fixed default alias.
        return a(context, XorStringDecoder.decode("").intern());
    }

    public static X509Certificate a(Context context, String alias) {
        InputStream inputStream = null;
        // A missing context or alias returns null before any keystore work.
        if (context == null || TextUtils.isEmpty(alias)) {
            HMSLog.e(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern());
            return null;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(XorStringDecoder.decode("").intern());
            inputStream = context.getAssets().open(XorStringDecoder.decode("").intern());
            // The keystore asset is loaded with an empty password.
            keyStore.load(inputStream, "".toCharArray());
            // An unknown alias is logged together with the alias and yields null.
            if (!keyStore.containsAlias(alias)) {
                HMSLog.e(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern() + alias);
                IOUtils.closeQuietly(inputStream);
                return null;
            }
            Certificate certificate = keyStore.getCertificate(alias);
            if (certificate instanceof X509Certificate) {
                X509Certificate x509Certificate = (X509Certificate) certificate;
                // Throws when the certificate is expired or not yet valid, which lands in the
                // catch below and returns null.
                x509Certificate.checkValidity();
                IOUtils.closeQuietly(inputStream);
                return x509Certificate;
            }
            // A non-X.509 entry also yields null.
            IOUtils.closeQuietly(inputStream);
            return null;
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
            HMSLog.e(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern() + e.getMessage());
            IOUtils.closeQuietly(inputStream);
            return null;
        } catch (Throwable th) {
            IOUtils.closeQuietly(inputStream);
            throw th;
        }
    }

    public static X509Certificate parseCertificate(String base64Cert) {
        // Null or empty input returns null without logging, and bad Base64 is logged and returns
        // null.
        if (TextUtils.isEmpty(base64Cert)) {
            return null;
        }
        try {
            return parseCertificate(Base64.decode(base64Cert));
        } catch (IllegalArgumentException e) {
            HMSLog.e(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern() + e.getMessage());
            return null;
        }
    }

    public static X509Certificate parseCertificate(byte[] data) {
        try {
            // Parses the bytes with a CertificateFactory of a fixed type, and parse errors return
            // null.
            return (X509Certificate) CertificateFactory.getInstance(XorStringDecoder.decode("").intern()).generateCertificate(new ByteArrayInputStream(data));
        } catch (CertificateException e) {
            HMSLog.e(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern() + e.getMessage());
            return null;
        }
    }

    public static boolean isCaCertificate(X509Certificate cert) {
        if (cert == null) {
            return false;
        }
        // getBasicConstraints returns -1 for a non-CA certificate. For a CA, key usage bit 5
        // (keyCertSign) must also be set.
        if (cert.getBasicConstraints() != -1) {
            boolean[] keyUsage = cert.getKeyUsage();
            if (5 < keyUsage.length) {
                return keyUsage[5];
            }
            return false;
        }
        return false;
    }

    public static boolean a(X509Certificate cert, String subjectName) {
        // Compares the subject field chosen by a fixed keyword exactly against subjectName.
        return checkSubjectField(cert, XorStringDecoder.decode("").intern(), subjectName);
    }

    public static boolean verifySignature(X509Certificate cert, String data, String signature) {
        try {
            // The data is encoded with a fixed charset and the signature is Base64-decoded before
            // the byte overload verifies them.
            return verifySignature(cert, data.getBytes(XorStringDecoder.decode("").intern()), Base64.decode(signature));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            HMSLog.e(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern() + e.getMessage());
            return false;
        }
    }

    public static boolean a(X509Certificate cert, List<X509Certificate> chain) {
        // A null or empty chain fails before the trusted certificate is even checked.
        if (chain == null || chain.size() == 0) {
            return false;
        }
        String tag = XorStringDecoder.decode("").intern();
        if (cert == null) {
            HMSLog.e(tag, XorStringDecoder.decode("").intern());
            return false;
        }
        PublicKey publicKey = cert.getPublicKey();
        // Each entry is verified with the previous key, starting from cert's key. For [A, B], A
        // must be signed by cert and B by A, and each must be currently valid.
        for (X509Certificate chainCert : chain) {
            if (chainCert == null) {
                // A null entry, such as one that parseCertificates could not decode, fails the
                // chain.
                return false;
            }
            try {
                chainCert.checkValidity();
                chainCert.verify(publicKey);
                publicKey = chainCert.getPublicKey();
            } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {
                HMSLog.e(tag, XorStringDecoder.decode("").intern() + e.getMessage());
                return false;
            }
        }
        // Signatures alone are not enough, because the entries must also pass the CA check.
        return isCaChain(chain);
    }

    public static boolean verifySignature(X509Certificate cert, byte[] data, byte[] signature) {
        try {
            // Uses the algorithm that signed cert itself, so the data must be signed with that
            // same algorithm.
            Signature sig = Signature.getInstance(cert.getSigAlgName());
            sig.initVerify(cert.getPublicKey());
            sig.update(data);
            return sig.verify(signature);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            HMSLog.e(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern() + e.getMessage());
            return false;
        }
    }

    // Every certificate except the last one must be a CA certificate
    public static boolean isCaChain(List<X509Certificate> chain) {
        // A chain of zero or one entries passes, since the loop never runs.
        for (int i = 0; i < chain.size() - 1; i++) {
            if (!isCaCertificate(chain.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static List<X509Certificate> parseCertificateChain(String json) {
        // JSON arrays with fewer than two entries come back empty, which the chain overload of a
        // then rejects.
        return parseCertificates(parseJsonArray(json));
    }

    public static List<X509Certificate> parseCertificates(List<String> list) {
        List<X509Certificate> certificates = new ArrayList<>(list.size());
        for (String base64Cert : list) {
            // Unparsable entries stay in the list as null, so positions match the JSON array.
            certificates.add(parseCertificate(base64Cert));
        }
        return certificates;
    }

    public static boolean b(X509Certificate cert, String subject) {
        return checkSubjectField(cert, XorStringDecoder.decode("").intern(), subject);
    }

    public static boolean checkSubjectField(X509Certificate cert, String field, String expected) {
        if (cert == null || TextUtils.isEmpty(field) || TextUtils.isEmpty(expected)) {
            return false;
        }
        String actual = getSubjectField(cert.getSubjectDN().getName(), field);
        // Exact, case-sensitive match, and a missing field gives null and fails.
        return expected.equals(actual);
    }

    public static List<String> parseJsonArray(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            // Arrays of zero or one entries are treated as empty.
            if (jsonArray.length() <= 1) {
                return Collections.emptyList();
            }
            List<String> list = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
            return list;
        } catch (JSONException e) {
            HMSLog.e(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern() + e.getMessage());
            // Malformed JSON is logged and returns an empty list.
            return Collections.emptyList();
        }
    }
}
