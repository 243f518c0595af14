package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PacketStream;

public final class IntValueCommand extends PushCommand
{
  private int value = 0;

  public IntValueCommand()
  {
    super(2011);
  }

  @Override
  public final void write(PacketStream paramSerializer)
  {
    int i = this.value;
    String str = XorStringDecoder.decode("").intern();
    paramSerializer.put(str, i);
  }

  @Override
  public final boolean isReady()
  {
    return true;
  }

  public final int getValue()
  {
    return this.value;
  }

  @Override
  public final void read(PacketStream paramSerializer)
  {
    String str = XorStringDecoder.decode("").intern();
    int i = paramSerializer.getInt(str, 0);
    this.value = i;
  }

  @Override
  public final String toString()
  {
    return XorStringDecoder.decode("").intern();
  }
}
