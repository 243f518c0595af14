/*
 * Keeps one symmetric secret key in a platform KeyStore, generating it on first use and loading it
 * on later runs. The constructor loads the store, then fetches or creates the key; hasKeyAlias
 * chooses between loadKey and generation, and the result is cached in secretKey. Every step logs
 * and swallows exceptions, so failure shows up as a null key or store rather than a thrown error.
 */
package com.vivo.push.security;

import android.security.keystore.KeyGenParameterSpec;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.util.LogUtil;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class AndroidKeyStoreManager implements KeyProvider {
    private SecretKey secretKey;
    private KeyStore keyStore;

    /**
     * The store must be loaded before getOrCreateKey checks for the alias; the returned key is
     * ignored here because getOrCreateKey also caches it.
     */
    public AndroidKeyStoreManager() {
        initKeyStore();
        getOrCreateKey();
    }

    private void initKeyStore() {
        try {
            // If load throws, keyStore already holds the unloaded instance, and later calls on it
            // fail into their own catch blocks.
            KeyStore instance = KeyStore.getInstance(XorStringDecoder._se_v1("").intern());
            this.keyStore = instance;
            instance.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
            sb.append(e.getMessage());
            LogUtil.error(XorStringDecoder._se_v1("").intern(), sb.toString());
        }
    }

    /**
     * Returns the cached key if there is one; otherwise loads the stored key when the alias
     * exists, or generates a new 256-bit key.
     */
    private SecretKey getOrCreateKey() {
        SecretKey secretKey2;
        try {
            if (this.secretKey != null) {
                return this.secretKey;
            }
            if (hasKeyAlias()) {
                secretKey2 = loadKey();
            } else {
                KeyGenerator instance = KeyGenerator.getInstance(XorStringDecoder._se_v1("").intern(),
                        XorStringDecoder._se_v1("").intern());
                // purpose 3: encrypt and decrypt
                instance.init(new KeyGenParameterSpec.Builder(XorStringDecoder._se_v1("").intern(), 3)
                        .setBlockModes(XorStringDecoder._se_v1("").intern())
                        .setEncryptionPaddings(XorStringDecoder._se_v1("").intern())
                        .setKeySize(256).build());
                secretKey2 = instance.generateKey();
            }
            // A null from loadKey leaves the cache empty, so a later call runs the whole lookup
            // again.
            this.secretKey = secretKey2;
            return this.secretKey;
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
            sb.append(e.getMessage());
            LogUtil.error(XorStringDecoder._se_v1("").intern(), sb.toString());
            return null;
        }
    }

    /**
     * Re-initialises the store lazily if it is still null; any error, including a store that
     * stayed null, reads as false, which sends getOrCreateKey down the generation path.
     */
    private boolean hasKeyAlias() {
        try {
            if (this.keyStore == null) {
                initKeyStore();
            }
            return this.keyStore.containsAlias(XorStringDecoder._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
            sb.append(e.getMessage());
            LogUtil.error(XorStringDecoder._se_v1("").intern(), sb.toString());
            return false;
        }
    }

    /**
     * Reads the entry with no protection parameter; a missing alias gives a null entry and a
     * non-secret entry fails the cast, and both end as a logged null.
     */
    private SecretKey loadKey() {
        try {
            return ((KeyStore.SecretKeyEntry) this.keyStore.getEntry(XorStringDecoder._se_v1("").intern(), null))
                    .getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
            sb.append(e.getMessage());
            LogUtil.error(XorStringDecoder._se_v1("").intern(), sb.toString());
            return null;
        }
    }
}
