/*
 * Passes signing, verification and public-key lookup to one RsaSignatureManager, which is created
 * lazily from PushManager's context.
 */
package com.vivo.push.util;

import com.vivo.push.PushManager;
import com.vivo.push.security.RsaSignatureManager;
import com.vivo.push.security.SignatureProvider;
import java.security.PublicKey;

/** Static front for the client's signature provider. */
public final class SignUtil {
    private static SignatureProvider provider;

    private SignUtil() {
    }

    /**
     * Synchronized so that concurrent first calls create a single provider. The provider keeps the
     * context that PushManager returns at that first call.
     */
    private static synchronized SignatureProvider provider() {
        if (provider == null) {
            provider = new RsaSignatureManager(PushManager.getInstance().getContext());
        }
        return provider;
    }

    public static String sign(String content) {
        return provider().sign(content);
    }

    public static boolean verify(byte[] data, PublicKey publicKey, byte[] signature) {
        return provider().verify(data, publicKey, signature);
    }

    public static PublicKey getPublicKey() {
        return provider().getPublicKey();
    }
}
