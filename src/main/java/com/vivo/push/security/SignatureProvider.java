package com.vivo.push.security;

import java.security.PublicKey;

/** Signs the client's data and verifies the push service's signatures. */
public interface SignatureProvider {
    PublicKey getPublicKey();

    String sign(String content);

    boolean verify(byte[] data, PublicKey publicKey, byte[] signature);
}
