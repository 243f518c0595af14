package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PacketStream;

public class LabelCodeCommand extends PushCommand
{
  private int code = 0;
  private String label = null;

  public LabelCodeCommand(int paramInt)
  {
    super(paramInt);
  }

  @Override
  public void write(PacketStream paramSerializer)
  {
    String str1 = this.label;
    String str2 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str2, str1);
    int i = this.code;
    String str3 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str3, i);
  }

  @Override
  public void read(PacketStream paramSerializer)
  {
    String str1 = XorStringDecoder.decode("").intern();
    String str2 = paramSerializer.getString(str1);
    this.label = str2;
    int i = this.code;
    String str3 = XorStringDecoder.decode("").intern();
    int j = paramSerializer.getInt(str3, i);
    this.code = j;
  }

  public final String getLabel()
  {
    return this.label;
  }

  public final int getCode()
  {
    return this.code;
  }

  @Override
  public String toString()
  {
    return XorStringDecoder.decode("").intern();
  }
}
