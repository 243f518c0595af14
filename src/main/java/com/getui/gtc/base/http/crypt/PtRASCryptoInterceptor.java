package com.getui.gtc.base.http.crypt;

/** The same RSA+AES body crypt, for the token server. */
public class PtRASCryptoInterceptor extends GtRASCryptoInterceptor {
    public PtRASCryptoInterceptor(String publicKey, String keyId) {
        super(publicKey, keyId);
    }
}
