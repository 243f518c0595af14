package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.Serializer;

public final class PlainCommand extends LabelCodeCommand
{
  public PlainCommand()
  {
    super(6);
  }

  @Override
  public final void write(Serializer paramSerializer)
  {
    super.write(paramSerializer);
  }

  @Override
  public final void read(Serializer paramSerializer)
  {
    super.read(paramSerializer);
  }

  @Override
  public final String toString()
  {
    return XorStringDecoder.decode("").intern();
  }
}
