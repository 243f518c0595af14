/*
 * Carries a single int for command type 2011, writing it under one key and reading it back with 0
 * passed as the fallback. isReady returns true unconditionally, so the command needs no setup
 * before it is sent.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PacketStream;

public final class IntValueCommand extends PushCommand
{
  /**
   * Stays 0 until read fills it; the class has no setter.
   */
  private int value = 0;

  public IntValueCommand()
  {
    super(2011);
  }

  @Override
  public final void write(PacketStream paramSerializer)
  {
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.value);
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
    this.value = paramSerializer.getInt(XorStringDecoder.decode("").intern(), 0);
  }

  @Override
  public final String toString()
  {
    return XorStringDecoder.decode("").intern();
  }
}
