/*
 * Determines one integer type for the process, once, at class load. The constructor first reads a
 * stored integer through ValueCodec. Only if that is 0 does it read a stored string, take the part
 * after a separator and map it back to an integer through a fixed name table. The result is logged
 * and kept in the singleton that getType returns; 0 means neither source gave a known type.
 */
package com.huawei.updatesdk.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;
import com.huawei.updatesdk.security.check.ValueCodec;
import com.huawei.updatesdk.util.log.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SdkType
{
  /**
   * Maps type codes 1 to 12 to names. Reverse lookups scan it by value.
   */
  private static final Map<Integer, String> typeNames = new HashMap();
  private int type = 0;
  
  static
  {
    typeNames.put(Integer.valueOf(1), XorStringDecoder._se_v1("").intern());
    typeNames.put(Integer.valueOf(2), XorStringDecoder._se_v1("").intern());
    typeNames.put(Integer.valueOf(3), XorStringDecoder._se_v1("").intern());
    // 类型4和5对应同一个名称
    String sharedTypeName = XorStringDecoder._se_v1("").intern();
    // Because 4 and 5 share a name, a reverse lookup of that name returns whichever of the two
    // keys HashMap iteration reaches first.
    typeNames.put(Integer.valueOf(4), sharedTypeName);
    typeNames.put(Integer.valueOf(5), sharedTypeName);
    typeNames.put(Integer.valueOf(6), XorStringDecoder._se_v1("").intern());
    typeNames.put(Integer.valueOf(7), XorStringDecoder._se_v1("").intern());
    typeNames.put(Integer.valueOf(8), XorStringDecoder._se_v1("").intern());
    typeNames.put(Integer.valueOf(8), XorStringDecoder._se_v1("").intern());
    typeNames.put(Integer.valueOf(9), XorStringDecoder._se_v1("").intern());
    typeNames.put(Integer.valueOf(10), XorStringDecoder._se_v1("").intern());
    typeNames.put(Integer.valueOf(11), XorStringDecoder._se_v1("").intern());
    typeNames.put(Integer.valueOf(12), XorStringDecoder._se_v1("").intern());
  }
  
  /**
   * Declared after the static block so the table is filled before the constructor's lookup runs.
   * Placed above it, lookupType would search an empty map.
   */
  private static SdkType instance = new SdkType();
  
  private SdkType()
  {
    this.type = readStoredType();
    if (this.type == 0) {
      this.type = lookupType();
    }
    LogUtil.logInfo(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + this.type);
  }
  
  private String parseValue(String value)
  {
    if (!TextUtils.isEmpty(value))
    {
      String[] parts = value.split(XorStringDecoder._se_v1("").intern());
      // Only a value that splits into exactly two parts counts. A value with no separator gives
      // one part and so yields an empty string.
      if (parts.length == 2) {
        return parts[1];
      }
    }
    return "";
  }
  
  private int lookupType()
  {
    String value = ValueCodec.getString(XorStringDecoder._se_v1("").intern(), "");
    value = parseValue(value);
    if (!TextUtils.isEmpty(value))
    {
      Iterator<Map.Entry<Integer, String>> iterator = typeNames.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry<Integer, String> entry = iterator.next();
        if (value.equals(entry.getValue())) {
          return entry.getKey().intValue();
        }
      }
    }
    return 0;
  }
  
  private int readStoredType()
  {
    return ValueCodec.getInt(XorStringDecoder._se_v1("").intern(), 0);
  }
  
  public static SdkType getInstance()
  {
    return instance;
  }
  
  public int getType()
  {
    return this.type;
  }
}
