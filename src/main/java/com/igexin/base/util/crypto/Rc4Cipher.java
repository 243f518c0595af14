/*
 * Implements RC4, where XOR with one keystream both encrypts and decrypts, plus the key check that
 * crypt applies before any work.
 */
package com.igexin.base.util.crypto;

import apkmanager.stringen.v1.XorStringDecoder;

public final class Rc4Cipher {
  
  private static void swap(int[] s, int i, int j)  {
    int temp = s[i];
    s[i] = s[j];
    s[j] = temp;
  }

  /**
   * Accepts keys of 1 to 256 bytes that contain the byte value 14 at most three times; the fourth
   * such byte makes it return false at once, so a key of four 14s fails.
   */
  public static boolean isValidKey(byte[] key) {
    int keyLen = key.length;
    if (keyLen <= 0 || keyLen > 256){
      return false;
    }
    int count = 0;
    for (byte b : key) {
      if ((b & 0xFF) == 14 && ++count > 3){
        return false;
      }
    }
    return true;
  }

  /**
   * 加密或解密数据
   * RC4算法中加密和解密使用同一个方法
   * 
   * @param data 待加解密的数据
   * @param key  密钥
   * @return byte[] 加解密后的数据
   */
  public static byte[] crypt(byte[] data, byte[] key) {
    if (!isValidKey(key)) {
      throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern());
    }
    
    if (data.length <= 0) {
      throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern());
    }

    int[] sbox = new int[256];
    for (int i = 0; i < sbox.length; i++) {
      sbox[i] = i;
    }

    int j = 0;

    // 初始化 s_box
    for (int i = 0; i < 256; i++) {
      // The key repeats cyclically: with a 5-byte key, step i = 7 uses key[2], and masking with
      // 0xFF treats each byte as 0 to 255.
      j = (j + sbox[i] + (key[i % key.length] & 0xFF)) % 256;

      swap(sbox, i, j);
    }

    byte[] rB = new byte[data.length];

    int k = 0;
    j = 0;

    // 加解密数据
    for (int i = 0; i < data.length; i++) {
      k = (k + 1) % 256;
      j = (j + sbox[k]) % 256;

      swap(sbox, k, j);

      rB[i] = (byte) (sbox[(sbox[k] + sbox[j]) % 256] ^ data[i]);
    }

    return rB;
  }

}
