package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;

public final class TimeCommand extends TimedMessageCommand
{
  private int status;
  private long time = -1L;

  public TimeCommand()
  {
    super(20);
  }

  @Override
  public final void write(PacketStream paramSerializer)
  {
    super.write(paramSerializer);
    long l = this.time;
    String str1 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str1, l);
    int i = this.status;
    String str2 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str2, i);
  }

  public final long getTime()
  {
    return this.time;
  }

  @Override
  public final void read(PacketStream paramSerializer)
  {
    super.read(paramSerializer);
    String str1 = XorStringDecoder.decode("").intern();
    long l1 = this.time;
    long l2 = paramSerializer.getLong(str1, l1);
    this.time = l2;
    String str2 = XorStringDecoder.decode("").intern();
    int i = paramSerializer.getInt(str2, 0);
    this.status = i;
  }

  public final String getTimeText()
  {
    if (this.time != -1L)
      return String.valueOf(this.time);
    return null;
  }

  @Override
  public final String toString()
  {
    return XorStringDecoder.decode("").intern();
  }
}
