/*
 * Type 20 timed message that adds a long time and an int status after the parent fields. time
 * starts at -1, which acts as an unset marker. read passes the current time as fallback, so a
 * missing key keeps -1, and getTimeText turns -1 into null.
 */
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
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.time);
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.status);
  }

  public final long getTime()
  {
    return this.time;
  }

  @Override
  public final void read(PacketStream paramSerializer)
  {
    super.read(paramSerializer);
    this.time = paramSerializer.getLong(XorStringDecoder.decode("").intern(), this.time);
    // Unlike time, status falls back to a fixed 0 rather than its current value.
    this.status = paramSerializer.getInt(XorStringDecoder.decode("").intern(), 0);
  }

  public final String getTimeText()
  {
    // Example: time 1500 gives "1500"; time -1 gives null, not "-1".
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
