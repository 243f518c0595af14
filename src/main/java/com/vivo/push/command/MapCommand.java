/*
 * Carries a string map and a long id for command type 2012. write stores the map object and the
 * id; read casts the stored object back to HashMap and reads the id with the current value as
 * fallback. logParams builds one debug line from the id and a single map value, trying a second
 * key when the first lookup gives null or empty.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PacketStream;
import com.vivo.push.util.LogUtil;

import java.util.HashMap;

public final class MapCommand extends PushCommand
{
  private HashMap<String, String> params;
  private long id;

  public MapCommand()
  {
    super(2012);
  }

  /**
   * Chains to the no-arg constructor so type 2012 is set before the id is assigned.
   */
  public MapCommand(long paramLong)
  {
    this();
    this.id = paramLong;
  }

  public final void setParams(HashMap<String, String> paramHashMap)
  {
    this.params = paramHashMap;
  }

  @Override
  public final void write(PacketStream paramSerializer)
  {
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.params);
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.id);
  }

  public final void logParams()
  {
    String str1 = XorStringDecoder.decode("").intern();
    String str2;
    if (this.params == null)
    {
      str2 = XorStringDecoder.decode("").intern();
    }
    else
    {
      // The line is prefix, id, separator, then the chosen map value; if both lookups fail, str4
      // is null and StringBuilder.append writes the text "null".
      StringBuilder localStringBuilder = new StringBuilder(XorStringDecoder.decode("").intern()).append(this.id).append(XorStringDecoder.decode("").intern());
      String str3 = XorStringDecoder.decode("").intern();
      String str4 = this.params.get(str3);
      // TextUtils.isEmpty is true for both null and "", so a missing first key also triggers the
      // fallback lookup.
      boolean bool = TextUtils.isEmpty(str4);
      if (bool)
      {
        // fall back to a second key when the first one is empty
        String str5 = XorStringDecoder.decode("").intern();
        str4 = this.params.get(str5);
      }
      str2 = localStringBuilder.append(str4).toString();
    }
    LogUtil.d(str1, str2);
  }

  @Override
  public final void read(PacketStream paramSerializer)
  {
    // The stored object is cast to HashMap, so a value of any other type makes read throw
    // ClassCastException, while null simply leaves params null.
    this.params = (HashMap)paramSerializer.getObject(XorStringDecoder.decode("").intern());
    this.id = paramSerializer.getLong(XorStringDecoder.decode("").intern(), this.id);
  }

  @Override
  public final String toString()
  {
    return XorStringDecoder.decode("").intern() + this.id + XorStringDecoder.decode("").intern();
  }
}
