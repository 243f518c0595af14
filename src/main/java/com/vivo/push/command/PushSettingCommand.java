/*
 * Type 7 command that adds a text, an int count and a boolean flag after the label and code.
 * Callers fill these through the setters before write. read restores them after the parent fields,
 * with 0 as the count fallback.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;

public final class PushSettingCommand extends LabelCodeCommand
{
  private int count;
  private boolean enabled;
  private String text;

  /**
   * Sets the same values Java defaults would give; text stays null until set or read.
   */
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
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.text);
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.count);
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.enabled);
  }

  public final String getText()
  {
    return this.text;
  }

  @Override
  public final void read(PacketStream paramSerializer)
  {
    super.read(paramSerializer);
    this.text = paramSerializer.getString(XorStringDecoder.decode("").intern());
    // The 0 fallback matches the constructor's value, so a packet without this key reads the same
    // as a fresh command.
    this.count = paramSerializer.getInt(XorStringDecoder.decode("").intern(), 0);
    this.enabled = paramSerializer.getBoolean(XorStringDecoder.decode("").intern());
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
