/*
 * Fetches remote configuration asynchronously through the shared HttpClientHolder.client, decrypts
 * the response body with a Base64 key and hands the plaintext to a listener. On failure it
 * refetches up to three times with delays growing by five seconds. The attempts are counted in a
 * static counter that every fetch call shares, and any response resets it.
 */
package com.getui.gtc.net;

import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.log.GtcLogger;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 远程参数获取
 */
public final class RemoteConfigLoader {

    /**
     * Static, so successive or concurrent fetches draw on one shared budget of three retries.
     */
    private static int retryCount;

    public static int getRetryCount() {
        return retryCount;
    }

    public static void fetch(final String urlStr, final String key, final ResultListener listener) {

        Request request = new Request.Builder().url(urlStr).method(XorStringDecoder.decode("").intern()).tag(XorStringDecoder.decode("").intern()).build();
        HttpClientHolder.client.newCall(request).enqueue(new Call.Callback() {
            @Override
            public void onFailure(Call call, Exception e) {
                GtcLogger.errorMessage(new StringBuilder(XorStringDecoder.decode("").intern()).append(call.request().url()).toString());
                GtcLogger.warn(e);

                // Trace: the first failure moves the count from 0 to 1 and sleeps 5000 ms, then
                // 10000 and 15000; a fourth failure sees 3 and stops without notifying the
                // listener. The sleep blocks the callback thread.
                if(getRetryCount() < 3){
                    incrementRetryCount();
                    try {
                        Thread.sleep(getRetryCount() * 5000);
                    } catch (InterruptedException e1) { }

                    fetch(urlStr, key, listener);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Reset happens on any response, even when decryption below fails.
                resetRetryCount();
                byte[] body = response.getBody();
                try {
                    // The decoded key bytes serve as the secret key and, through a digest, as the
                    // IV. Bad Base64, a null body or a failed decryption is logged and skips the
                    // listener.
                    byte[] decode = Base64.decode(key, Base64.NO_WRAP);
                    SecretKey sk = CryptTools.wrapperKey(XorStringDecoder.decode("").intern(), decode);
                    IvParameterSpec iv = new IvParameterSpec(CryptTools.digest(XorStringDecoder.decode("").intern(), decode));
                    byte[] data = CryptTools.decrypt(XorStringDecoder.decode("").intern(), sk, iv, body);
                    String result = new String(data);

                    GtcLogger.debug(new StringBuilder(XorStringDecoder.decode("").intern()).append(call.request().url()).append(XorStringDecoder.decode("").intern()).append(result).toString());
                    if (listener != null) {
                        listener.onResult(result);
                    }
                } catch (Throwable e) {
                    GtcLogger.warn(e);
                }
            }
        });
    }

    public static int incrementRetryCount(){
        // Post-increment returns the previous value, which fetch ignores.
        return retryCount++;
    }

    public static int resetRetryCount() {
        return retryCount = 0;
    }

    public interface ResultListener {

        void onResult(String responseBody);
    }
}
