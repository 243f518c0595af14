package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;
import com.vivo.push.model.UnvarnishedMessage;

public final class PassThroughCommand extends TimedMessageCommand
{
  public UnvarnishedMessage message;

  public PassThroughCommand()
  {
    super(3);
  }

  @Override
  public final void write(PacketStream paramSerializer)
  {
    super.write(paramSerializer);
    String str1 = this.message.unpackToJson();
    String str2 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str2, str1);
  }

  public final String getJson()
  {
    if (this.message == null)
      return null;
    return this.message.unpackToJson();
  }

  @Override
  public final void read(PacketStream paramSerializer)
  {
    super.read(paramSerializer);
    String str = XorStringDecoder.decode("").intern();
    String json = paramSerializer.getString(str);
    if (!TextUtils.isEmpty(json))
    {
      this.message = new UnvarnishedMessage(json);
      long l = getMessageId();
      this.message.setMsgId(l);
    }
  }

  public final UnvarnishedMessage getMessage()
  {
    return this.message;
  }

  @Override
  public final String toString()
  {
    return XorStringDecoder.decode("").intern();
  }
}
