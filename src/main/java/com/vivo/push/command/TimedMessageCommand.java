package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;

public abstract class TimedMessageCommand extends LabelCodeCommand
{
  private String msg;
  private long msgId;
  private String sign;
  public static final String KEY_SIGN = "sign";

  public TimedMessageCommand(int paramInt)
  {
    super(paramInt);
  }

  @Override
  public void write(PacketStream paramSerializer)
  {
    super.write(paramSerializer);
    String str1 = this.msg;
    String str2 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str2, str1);
    long l = this.msgId;
    String str3 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str3, l);
    paramSerializer.put(KEY_SIGN, this.sign);
  }

  @Override
  public void read(PacketStream paramSerializer)
  {
    super.read(paramSerializer);
    String str1 = XorStringDecoder.decode("").intern();
    String str2 = paramSerializer.getString(str1);
    this.msg = str2;
    String str3 = XorStringDecoder.decode("").intern();
    long l = paramSerializer.getLong(str3, -1L);
    this.msgId = l;
    this.sign = paramSerializer.getString(KEY_SIGN);
  }

  public final String getSign()
  {
    return this.sign;
  }

  public final long getMessageId()
  {
    return this.msgId;
  }

  public final String getContent()
  {
    return this.msg;
  }
}
