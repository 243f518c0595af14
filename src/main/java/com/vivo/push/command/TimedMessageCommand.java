package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.Serializer;

public abstract class TimedMessageCommand extends LabelCodeCommand
{
  private String msg;
  private long msgId;

  public TimedMessageCommand(int paramInt)
  {
    super(paramInt);
  }

  @Override
  public void write(Serializer paramSerializer)
  {
    super.write(paramSerializer);
    String str1 = this.msg;
    String str2 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str2, str1);
    long l = this.msgId;
    String str3 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str3, l);
  }

  @Override
  public void read(Serializer paramSerializer)
  {
    super.read(paramSerializer);
    String str1 = XorStringDecoder.decode("").intern();
    String str2 = paramSerializer.getString(str1);
    this.msg = str2;
    String str3 = XorStringDecoder.decode("").intern();
    long l = paramSerializer.getLong(str3, -1L);
    this.msgId = l;
  }

  public final long getMsgId()
  {
    return this.msgId;
  }

  public final String getContent()
  {
    return this.msg;
  }
}
