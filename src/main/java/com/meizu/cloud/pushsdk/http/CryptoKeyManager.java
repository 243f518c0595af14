/*
 * Keeps a symmetric key and stores it wrapped by a downloaded public key, along with a stored
 * payload string. init builds the single instance. Its constructor restores the payload and keys
 * from one private preferences file and loads a DER public key from a second file. When the public
 * key is missing it downloads it over HTTP, then generates and wraps a key as needed. encrypt uses
 * the symmetric key, while getEncryptedKeyBase64 and getPayload expose the wrapped key and
 * payload; init must run before getInstance, and the constructor can block on the network.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class CryptoKeyManager {
  /**
   * Each key is held twice: as Base64 text bytes (the form written to preferences) and as decoded
   * raw bytes.
   */
  private byte[] aesKeyBase64;
  private byte[] encryptedKeyBase64;
  private byte[] aesKey;
  private byte[] payload;
  private byte[] encryptedKey;
  private PublicKey publicKey;
  /**
   * localPrefs holds the payload, the wrapped key and the plain key; remotePrefs holds only the
   * downloaded public key.
   */
  private final SharedPreferences localPrefs;
  private final SharedPreferences remotePrefs;
  private long lastUpdate = 0;
  private static CryptoKeyManager sInstance;
  private static final Object LOCK = new Object();

  /**
   * Only the first call creates the instance; later calls, even with another Context, do nothing.
   */
  public static void init(Context context) {
    if (sInstance == null) {
      synchronized (LOCK) {
        if (sInstance == null) sInstance = new CryptoKeyManager(context);
      }
    }
  }

  public static CryptoKeyManager getInstance() {
    // Calling this before init throws IllegalStateException rather than returning null.
    if (sInstance == null) throw new IllegalStateException(XorStringDecoder._se_v1("").intern());
    return sInstance;
  }

  private CryptoKeyManager(Context context) {
    localPrefs = context.getSharedPreferences(XorStringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
    remotePrefs = context.getSharedPreferences(XorStringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
    // Results are unused; the parse still throws on a malformed stored value.
    Integer.parseInt(
        localPrefs.getString(
            XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern()));
    localPrefs.getLong(XorStringDecoder._se_v1("").intern(), 0);

    // Four cases follow. A stored key without a wrapped copy gets wrapped if a public key exists.
    // No stored key with a public key means generate and wrap. No stored key and no public key
    // means clear, download, retry. A stored key that is already wrapped needs no work, and
    // publicKey stays null.
    loadLocalKeys();
    if (aesKey != null && aesKey.length != 0) {
      if (encryptedKey == null || encryptedKey.length == 0) {
        publicKey = loadPublicKey(context);
        if (publicKey != null) {
          saveEncryptedAesKey();
        }
      }
    } else {
      publicKey = loadPublicKey(context);
      if (publicKey != null) {
        initKeys();
      } else {
        // 清空本地sp
        localPrefs.edit().clear().apply();
        try {
          fetchRemoteKey();
          publicKey = loadPublicKey(context);
          if (publicKey != null) {
            initKeys();
          }
        } catch (IOException e) {
          // A failed download only prints the trace, so the instance is still built with no key
          // and encrypt returns null.
          e.printStackTrace();
        }
      }
    }
  }

  private PublicKey loadPublicKey(Context context) {
    logDebug(XorStringDecoder._se_v1("").intern());
    // 读取pref里面的publicKey
    String pubKeyDerBase64 = remotePrefs.getString(XorStringDecoder._se_v1("").intern(), "");
    if (!TextUtils.isEmpty(pubKeyDerBase64)) {
      try {
        byte[] encodedKey = Base64.decode(pubKeyDerBase64, Base64.NO_WRAP);
        KeyFactory rsaKeyFactory = KeyFactory.getInstance(XorStringDecoder._se_v1("").intern());
        return rsaKeyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      } catch (InvalidKeySpecException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  private void logDebug(String msg) {
    DebugLogger.d(XorStringDecoder._se_v1("").intern(), msg);
  }

  private void logError(String msg) {
    DebugLogger.e(XorStringDecoder._se_v1("").intern(), msg);
  }

  private void fetchRemoteKey() throws IOException {
    URL url;

    // Prepare an HTTP connection
    try {
      url = new URL(XorStringDecoder._se_v1("").intern());
    } catch (MalformedURLException e) {
      // A malformed URL ends the download silently, leaving remotePrefs unchanged.
      return;
    }

    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    conn.setDoInput(true); // 是否下载
    conn.setUseCaches(false); // 不用缓存
    try {
      conn.setRequestMethod(XorStringDecoder._se_v1("").intern());
    } catch (ProtocolException e) {
      e.printStackTrace();
    }
    conn.setRequestProperty(
        XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());

    InputStream is = null;
    try {
      // Get the response
      int returnCode = conn.getResponseCode();
      logDebug(XorStringDecoder._se_v1("").intern() + returnCode);
      is = conn.getInputStream();
      if (is != null) {
        String respResult = readStream(is);
        logDebug(XorStringDecoder._se_v1("").intern() + respResult);
        if (!TextUtils.isEmpty(respResult)) {
          try {
            JSONObject json = new JSONObject(respResult);
            int code = json.getInt(XorStringDecoder._se_v1("").intern());
            // Only a JSON code of 200 stores the key. Any other code, a missing field or
            // unparsable JSON is just logged, so the caller's reload finds nothing.
            if (code == 200) {
              String pubKeyDerBase64 = json.getString(XorStringDecoder._se_v1("").intern());
              // 保存到Preferences
              SharedPreferences.Editor editor = remotePrefs.edit();
              editor.putString(XorStringDecoder._se_v1("").intern(), pubKeyDerBase64);
              // apply writes in the background, but the in-memory preferences are updated at once,
              // so the constructor's immediate reload sees the new key.
              editor.apply();
            }
          } catch (Exception e) {
            logError(XorStringDecoder._se_v1("").intern() + e.getMessage());
          }
        }
      }
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
        }
      }
      conn.disconnect();
    }
  }

  /**
   * Copies the stream one byte at a time until read returns -1 and decodes it with the platform
   * default charset. Returns null on a read error, which the caller treats as an empty response.
   */
  private String readStream(InputStream is) {
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    try {
      boolean ifEOF;
      do {
        int i = is.read();
        ifEOF = i == -1;
        if (!ifEOF) bo.write(i);
      } while (ifEOF != true);
      return bo.toString();
    } catch (IOException e) {
      return null;
    } finally {
      try {
        bo.close();
      } catch (IOException e) {
      }
    }
  }

  private void loadLocalKeys() {
    logDebug(XorStringDecoder._se_v1("").intern());
    final String skey = localPrefs.getString(XorStringDecoder._se_v1("").intern(), "");
    logDebug(XorStringDecoder._se_v1("").intern() + skey);
    // The payload is stored as plain text, not Base64, so its bytes come straight from the string.
    if (!TextUtils.isEmpty(skey)) payload = skey.getBytes();
    final String base64Ekey = localPrefs.getString(XorStringDecoder._se_v1("").intern(), "");
    logDebug(XorStringDecoder._se_v1("").intern() + base64Ekey);
    if (!TextUtils.isEmpty(base64Ekey)) {
      encryptedKeyBase64 = base64Ekey.getBytes();
      // A malformed Base64 value makes decode throw IllegalArgumentException, which is not caught
      // and escapes the constructor.
      encryptedKey = Base64.decode(encryptedKeyBase64, Base64.NO_WRAP);
    }
    final String base64AesKey = localPrefs.getString(XorStringDecoder._se_v1("").intern(), "");
    logDebug(XorStringDecoder._se_v1("").intern());
    if (!TextUtils.isEmpty(base64AesKey)) {
      aesKeyBase64 = base64AesKey.getBytes();
      aesKey = Base64.decode(aesKeyBase64, Base64.NO_WRAP);
      logDebug(XorStringDecoder._se_v1("").intern());
    }
  }

  /**
   * The plain key must exist before saveEncryptedAesKey wraps it, so this order is required;
   * callers only get here after confirming publicKey is non-null.
   */
  private void initKeys() {
    generateAesKey();

    saveEncryptedAesKey();
  }

  private void generateAesKey() {
    try {
      KeyGenerator generator = KeyGenerator.getInstance(XorStringDecoder._se_v1("").intern());
      // Requests a 128-bit key, i.e. 16 bytes.
      generator.init(128);

      aesKey = generator.generateKey().getEncoded();
      aesKeyBase64 = Base64.encode(aesKey, Base64.NO_WRAP);
      logDebug(XorStringDecoder._se_v1("").intern());
      SharedPreferences.Editor editor = localPrefs.edit();
      editor.putString(XorStringDecoder._se_v1("").intern(), new String(aesKeyBase64));
      editor.apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void saveEncryptedAesKey() {
    try {
      Cipher cipher = Cipher.getInstance(XorStringDecoder._se_v1("").intern());

      cipher.init(Cipher.ENCRYPT_MODE, publicKey);

      // Wraps the raw key bytes, not their Base64 form, and persists the result so later starts
      // skip this step.
      encryptedKey = cipher.doFinal(aesKey);

      encryptedKeyBase64 = Base64.encode(encryptedKey, Base64.NO_WRAP);
      logDebug(XorStringDecoder._se_v1("").intern() + new String(encryptedKeyBase64));
      SharedPreferences.Editor editor = localPrefs.edit();
      editor.putString(XorStringDecoder._se_v1("").intern(), new String(encryptedKeyBase64));
      editor.apply();
    } catch (NoSuchAlgorithmException e1) {
      e1.printStackTrace();
    } catch (NoSuchPaddingException e) {
      e.printStackTrace();
    } catch (BadPaddingException e) {
      e.printStackTrace();
    } catch (IllegalBlockSizeException e) {
      e.printStackTrace();
    } catch (InvalidKeyException e) {
      e.printStackTrace();
    }
  }

  /**
   * Overwrites both the field and the stored copy; a null key throws NullPointerException, and
   * getBytes uses the default charset.
   */
  public void setPayload(String key) {
    payload = key.getBytes();
    SharedPreferences.Editor editor = localPrefs.edit();
    String sk = new String(payload);
    editor.putString(XorStringDecoder._se_v1("").intern(), sk);
    editor.apply();
  }

  public byte[] encrypt(byte[] data) {
    if (aesKey == null || aesKey.length == 0) {
      logError(XorStringDecoder._se_v1("").intern());
      return null;
    }

    // Null or empty input returns null instead of an empty ciphertext, as does a missing key.
    if (data == null || data.length == 0) {
      logError(XorStringDecoder._se_v1("").intern());
      return null;
    }

    logDebug(XorStringDecoder._se_v1("").intern() + new String(Base64.encode(data, Base64.NO_WRAP)));
    logDebug(XorStringDecoder._se_v1("").intern());
    try {
      Cipher cipher = Cipher.getInstance(XorStringDecoder._se_v1("").intern());
      // The same key bytes supply both the key spec and the IV. For the 16-byte key from
      // generateAesKey, the IV is 16 bytes.
      cipher.init(
          Cipher.ENCRYPT_MODE,
          new SecretKeySpec(aesKey, XorStringDecoder._se_v1("").intern()),
          new IvParameterSpec(aesKey));
      byte[] result = cipher.doFinal(data);
      logDebug(
          XorStringDecoder._se_v1("").intern() + new String(Base64.encode(result, Base64.NO_WRAP)));
      logDebug(XorStringDecoder._se_v1("").intern());
      return result;
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (NoSuchPaddingException e) {
      e.printStackTrace();
    } catch (InvalidKeyException e) {
      e.printStackTrace();
    } catch (BadPaddingException e) {
      e.printStackTrace();
    } catch (IllegalBlockSizeException e) {
      e.printStackTrace();
    } catch (InvalidAlgorithmParameterException e) {
      e.printStackTrace();
    }

    // Every cryptographic failure ends here, so callers must treat null as failure.
    return null;
  }

  /**
   * Returns the internal array, not a copy; it is null until a key has been wrapped or loaded.
   */
  public byte[] getEncryptedKeyBase64() {
    return encryptedKeyBase64;
  }

  public byte[] getPayload() {
    return payload;
  }
}
