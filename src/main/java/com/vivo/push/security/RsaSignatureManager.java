/*
 * Signs strings and verifies signatures with an asymmetric key pair kept in a platform KeyStore
 * under one alias. The constructor loads the store and creates the pair if it is missing;
 * getPublicKey and sign fetch the public and private halves on demand, recreating the pair if the
 * alias is gone. The store, subject and both keys are static, so all instances share them and each
 * key, once read, is reused for the life of the process. Errors are logged and turned into null or
 * false rather than thrown.
 */
package com.vivo.push.security;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.util.LogUtil;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class RsaSignatureManager implements SignatureProvider {
    /**
     * Set by initKeyStore; hasAlias re-runs initialisation while it is still null.
     */
    private static KeyStore keyStore;
    /**
     * Filled by getPrivateKey on the first successful read and never cleared in this class, so
     * later calls skip the store.
     */
    private static PrivateKey privateKey;
    private static PublicKey publicKey;
    /**
     * Certificate subject for generated pairs; stays null if initKeyStore fails before building
     * it.
     */
    private static X500Principal subject;
    private Context context;

    /**
     * Returns the cached public key, or reads the certificate of the private-key entry after
     * making sure the pair exists; any other entry type falls through to null.
     */
    @Override
    public final PublicKey getPublicKey() {
        String alias = XorStringDecoder._se_v1("").intern();
        try {
            if (publicKey != null) {
                return publicKey;
            }
            // With a null context createKeyPair only logs, so getEntry then finds nothing and null
            // is returned.
            if (!hasAlias(alias)) {
                createKeyPair(this.context);
            }
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                return publicKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
            sb.append(e.getMessage());
            LogUtil.error(XorStringDecoder._se_v1("").intern(), sb.toString());
        }
        return null;
    }

    /**
     * Creation runs eagerly so the first sign or getPublicKey call normally finds the alias
     * present; failures in either helper are logged, not thrown.
     */
    public RsaSignatureManager(Context context2) {
        this.context = context2;
        try {
            initKeyStore();
            createKeyPair(context2);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
            sb.append(e.getMessage());
            LogUtil.error(XorStringDecoder._se_v1("").intern(), sb.toString());
        }
    }

    /**
     * Generates a pair only when the alias is absent, using the shared subject, a fixed serial
     * number and a validity starting now; without a context it only writes a debug line.
     */
    private static void createKeyPair(Context context2) {
        String alias = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        try {
            if (context2 == null) {
                LogUtil.debug(tag, "");
                return;
            }
            if (!hasAlias(alias)) {
                Calendar instance = Calendar.getInstance();
                Calendar instance2 = Calendar.getInstance();
                // valid for 999 years
                instance2.add(Calendar.YEAR, 999);
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context2.getApplicationContext())
                        .setAlias(alias).setSubject(subject).setSerialNumber(BigInteger.valueOf(1337L))
                        .setStartDate(instance.getTime()).setEndDate(instance2.getTime()).build();
                KeyPairGenerator instance3 = KeyPairGenerator.getInstance(XorStringDecoder._se_v1("").intern(),
                        XorStringDecoder._se_v1("").intern());
                // The returned pair is discarded; the getters read it back from the store by
                // alias.
                instance3.initialize(spec);
                instance3.generateKeyPair();
            } else {
                LogUtil.debug(tag, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
            sb.append(e.getMessage());
            LogUtil.error(tag, sb.toString());
        }
    }

    /**
     * Loads the store with a null parameter, then builds the subject; if loading throws, subject
     * is not built and keyStore holds an unloaded instance.
     */
    private static void initKeyStore() {
        try {
            KeyStore instance = KeyStore.getInstance(XorStringDecoder._se_v1("").intern());
            keyStore = instance;
            instance.load(null);
            subject = new X500Principal(XorStringDecoder._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
            sb.append(e.getMessage());
            LogUtil.error(XorStringDecoder._se_v1("").intern(), sb.toString());
        }
    }

    /**
     * Null or empty aliases give false at once; lookup errors also give false, which makes callers
     * attempt to create the pair.
     */
    private static boolean hasAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        try {
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
            sb.append(e.getMessage());
            LogUtil.error(XorStringDecoder._se_v1("").intern(), sb.toString());
            return false;
        }
    }

    /**
     * Follows the same fetch-or-create path as getPublicKey, but a cached key is returned even
     * with a null context, and a null context with no cached key stops before touching the store.
     */
    private static PrivateKey getPrivateKey(Context context2) {
        String alias = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        try {
            PrivateKey privateKey2 = privateKey;
            if (privateKey2 != null) {
                return privateKey2;
            }
            if (context2 == null) {
                LogUtil.debug(tag, XorStringDecoder._se_v1("").intern());
                return null;
            }
            if (!hasAlias(alias)) {
                createKeyPair(context2);
            }
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                return privateKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
            sb.append(e.getMessage());
            LogUtil.error(tag, sb.toString());
        }
        return null;
    }

    @Override
    public final String sign(String content) {
        String tag = XorStringDecoder._se_v1("").intern();
        try {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            if (getPrivateKey(this.context) == null) {
                return null;
            }
            byte[] bytes = content.getBytes(XorStringDecoder._se_v1("").intern());
            // The first getPrivateKey call above cached the key, so this second call returns the
            // same object without a store lookup.
            PrivateKey privateKey2 = getPrivateKey(this.context);
            Signature instance = Signature.getInstance(XorStringDecoder._se_v1("").intern());
            instance.initSign(privateKey2);
            instance.update(bytes);
            // NO_WRAP below keeps the encoded signature on one line with no trailing newline.
            byte[] sign = instance.sign();
            // Base64 flag 2: NO_WRAP
            String encodeToString = Base64.encodeToString(sign, Base64.NO_WRAP);
            StringBuilder sb = new StringBuilder();
            // The debug line records the content's hash code next to the signature, not the
            // content itself.
            sb.append(content.hashCode());
            sb.append(XorStringDecoder._se_v1("").intern());
            sb.append(encodeToString);
            LogUtil.debug(tag, sb.toString());
            return encodeToString;
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb2 = new StringBuilder(XorStringDecoder._se_v1("").intern());
            sb2.append(e.getMessage());
            LogUtil.error(tag, sb2.toString());
            return null;
        }
    }

    @Override
    public final boolean verify(byte[] data, PublicKey publicKey2, byte[] signature) {
        try {
            Signature instance = Signature.getInstance(XorStringDecoder._se_v1("").intern());
            instance.initVerify(publicKey2);
            instance.update(data);
            return instance.verify(signature);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
            sb.append(e.getMessage());
            LogUtil.error(XorStringDecoder._se_v1("").intern(), sb.toString());
            return false;
        }
    }
}
