/*
 * Adds two string lists, names and tags, to the label and code. Both write and read handle the
 * parent fields first and then the lists in the same order. The class has no setters, so the lists
 * are null until read assigns whatever the stream returns.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;

import java.util.ArrayList;
import java.util.List;

public final class ListCommand extends LabelCodeCommand
{
  private ArrayList<String> names = null;
  private ArrayList<String> tags = null;

  public ListCommand(int paramInt)
  {
    super(paramInt);
  }

  @Override
  public final void write(PacketStream paramSerializer)
  {
    super.write(paramSerializer);
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.names);
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.tags);
  }

  /**
   * Returns the field itself, not a copy, so changes a caller makes to the list alter this
   * command's state.
   */
  public final ArrayList<String> getNames()
  {
    return this.names;
  }

  @Override
  public final void read(PacketStream paramSerializer)
  {
    super.read(paramSerializer);
    this.names = paramSerializer.getStringList(XorStringDecoder.decode("").intern());
    this.tags = paramSerializer.getStringList(XorStringDecoder.decode("").intern());
  }

  public final List<String> getTags()
  {
    return this.tags;
  }

  @Override
  public final String toString()
  {
    return XorStringDecoder.decode("").intern();
  }
}
