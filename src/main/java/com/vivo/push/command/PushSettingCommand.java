package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;

public final class PushSettingCommand extends LabelCodeCommand
{
  private int count;
  private boolean enabled;
  private String text;

  public PushSettingCommand()
  {
    super(7);
    this.count = 0;
    this.enabled = false;
  }

  public final void setCount(int paramInt)
  {
    this.count = paramInt;
  }

  public final void setEnabled(boolean paramBoolean)
  {
    this.enabled = paramBoolean;
  }

  public final void setText(String paramString)
  {
    this.text = paramString;
  }

  @Override
  public final void write(PacketStream paramSerializer)
  {
    super.write(paramSerializer);
    String str1 = this.text;
    String str2 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str2, str1);
    int i = this.count;
    String str3 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str3, i);
    boolean bool = this.enabled;
    String str4 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str4, bool);
  }

  public final String getText()
  {
    return this.text;
  }

  @Override
  public final void read(PacketStream paramSerializer)
  {
    super.read(paramSerializer);
    String str1 = XorStringDecoder.decode("").intern();
    String str2 = paramSerializer.getString(str1);
    this.text = str2;
    String str3 = XorStringDecoder.decode("").intern();
    int i = paramSerializer.getInt(str3, 0);
    this.count = i;
    String str4 = XorStringDecoder.decode("").intern();
    boolean bool = paramSerializer.getBoolean(str4);
    this.enabled = bool;
  }

  public final int getCount()
  {
    return this.count;
  }

  public final boolean isEnabled()
  {
    return this.enabled;
  }

  @Override
  public final String toString()
  {
    return XorStringDecoder.decode("").intern();
  }
}
