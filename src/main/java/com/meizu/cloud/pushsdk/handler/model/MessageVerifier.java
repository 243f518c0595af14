package com.meizu.cloud.pushsdk.handler.model;

import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;

import org.json.JSONObject;

/** Checks that a message was meant for its package: the app token, decrypted with the key, names it. */
public class MessageVerifier {

    public static String getMessageKey(MessageV3 message) {
        return message == null ? null : message.getUploadDataPackageName();
    }

    public static boolean verify(String decryptedToken, MessageV3 message) {
        return !TextUtils.isEmpty(decryptedToken) && decryptedToken.equals(message.getPackageName());
    }

    /** The token reply of the push server. */
    public static class TokenResponse {
        private String token;

        public TokenResponse(String body) {
            try {
                token = new JSONObject(body).optString("token", null);
            } catch (Exception e) {
                token = null;
            }
        }

        public String getToken() {
            return token;
        }
    }
}
