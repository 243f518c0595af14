/*
 * Base for commands that carry a label string and an int code. Subclasses call super.write and
 * super.read before adding their own keys, so these two fields lead every subclass's packet. The
 * command type number is supplied by each subclass constructor.
 */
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
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.label);
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.code);
  }

  @Override
  public void read(PacketStream paramSerializer)
  {
    this.label = paramSerializer.getString(XorStringDecoder.decode("").intern());
    // The current code is passed as the fallback, so a packet without this key leaves the code
    // unchanged (0 on a fresh object).
    this.code = paramSerializer.getInt(XorStringDecoder.decode("").intern(), this.code);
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
