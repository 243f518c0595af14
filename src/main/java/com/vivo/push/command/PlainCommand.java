/*
 * Type 6 command holding only the inherited label and code. Its write and read just delegate to
 * the parent, so they add no keys of their own.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;

public final class PlainCommand extends LabelCodeCommand
{
  public PlainCommand()
  {
    super(6);
  }

  @Override
  public final void write(PacketStream paramSerializer)
  {
    super.write(paramSerializer);
  }

  @Override
  public final void read(PacketStream paramSerializer)
  {
    super.read(paramSerializer);
  }

  @Override
  public final String toString()
  {
    return XorStringDecoder.decode("").intern();
  }
}
