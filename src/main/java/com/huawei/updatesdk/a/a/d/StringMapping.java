/*
 * A fixed lookup table of string pairs, filled once in the static initializer when the class is
 * first used and only read afterwards. map returns the paired value for a known key and the key
 * itself for any other string, so callers can pass any string through it.
 */
package com.huawei.updatesdk.a.a.d;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.HashMap;
import java.util.Map;

public class StringMapping {
  /**
   * The map is a plain HashMap without locking. Class initialization completes before any thread
   * can call map, and nothing writes to the map afterwards, so every reader sees the full table.
   */
  private static final Map<String, String> a = new HashMap<>();

  static {
    // Each put decodes its key and value on the spot; intern does not affect lookups, since
    // HashMap compares keys with equals. A key that appears twice keeps only the value from its
    // later put.
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    // The repeated key is decoded once and held in a local, and the same key is written here and
    // again further down.
    String repeatedKey = XorStringDecoder._se_v1("").intern();
    a.put(repeatedKey, XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    // This second put for repeatedKey replaces the value stored above, so map(repeatedKey) returns
    // this line's value; without this line, the earlier value would be returned.
    a.put(repeatedKey, XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    a.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
  }

  // Returns the mapped value for the key, or the key itself when it has no mapping.
  public static String map(String key) {
    // containsKey is checked before get, so a key with no entry comes back unchanged. Every stored
    // key and value results from an intern call and so cannot be null; a null argument therefore
    // finds no entry and is returned as null.
    return a.containsKey(key) ? a.get(key) : key;
  }
}
