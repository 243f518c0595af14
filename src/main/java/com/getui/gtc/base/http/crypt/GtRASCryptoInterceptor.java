package com.getui.gtc.base.http.crypt;

import android.text.TextUtils;
import android.util.Base64;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * RSA+AES body crypt: the body goes out AES-encrypted with a fresh key, that key RSA-encrypted with the
 * server's public key (base64 X.509) and named by its key id; the response comes back under the same AES key.
 * Without a server key the request goes out as it is.
 */
public class GtRASCryptoInterceptor implements Interceptor {
    private static final String AES = "AES/CBC/PKCS5Padding";
    private final String publicKey;
    private final String keyId;

    public GtRASCryptoInterceptor(String publicKey, String keyId) {
        this.publicKey = publicKey;
        this.keyId = keyId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (TextUtils.isEmpty(publicKey) || request.body() == null) {
            return chain.proceed(request);
        }
        try {
            SecretKey key = CryptTools.generateKey(AES, 128);
            byte[] ivBytes = new byte[16];
            new SecureRandom().nextBytes(ivBytes);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            byte[] wrapped = CryptTools.encrypt("RSA/ECB/PKCS1Padding",
                    CryptTools.parsePublicKey("RSA", publicKey), key.getEncoded());
            String payload = keyId + "\n" + Base64.encodeToString(wrapped, Base64.NO_WRAP) + "\n"
                    + Base64.encodeToString(ivBytes, Base64.NO_WRAP) + "\n"
                    + Base64.encodeToString(CryptTools.encrypt(AES, key, iv, request.body().content), Base64.NO_WRAP);
            Response response = chain.proceed(request.newBuilder().body(new RequestBody(request.body().contentType,
                    payload.getBytes(StandardCharsets.UTF_8))).build());
            byte[] plain = CryptTools.decrypt(AES, key, iv, Base64.decode(response.getBody(), Base64.NO_WRAP));
            return new Response(request, response.code(), plain);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
