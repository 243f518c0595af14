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
    ArrayList localArrayList1 = this.names;
    String str1 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str1, localArrayList1);
    ArrayList localArrayList2 = this.tags;
    String str2 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str2, localArrayList2);
  }

  public final ArrayList<String> getNames()
  {
    return this.names;
  }

  @Override
  public final void read(PacketStream paramSerializer)
  {
    super.read(paramSerializer);
    String str1 = XorStringDecoder.decode("").intern();
    ArrayList localArrayList1 = paramSerializer.getStringList(str1);
    this.names = localArrayList1;
    String str2 = XorStringDecoder.decode("").intern();
    ArrayList localArrayList2 = paramSerializer.getStringList(str2);
    this.tags = localArrayList2;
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
