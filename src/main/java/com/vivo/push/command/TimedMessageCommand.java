/*
 * Abstract base for message-carrying commands: after the label and code it holds a message string,
 * a message id and a signature. Subclasses extend write and read with super calls, then use
 * getMessageId to stamp the objects they rebuild. The fields have no setters here and are filled
 * only by read.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;

public abstract class TimedMessageCommand extends LabelCodeCommand
{
  private String msg;
  private long msgId;
  private String sign;
  /**
   * Unlike the other keys this one is a literal, and being public it can be used outside the class
   * to look up the signature.
   */
  public static final String KEY_SIGN = "sign";

  public TimedMessageCommand(int paramInt)
  {
    super(paramInt);
  }

  @Override
  public void write(PacketStream paramSerializer)
  {
    super.write(paramSerializer);
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.msg);
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.msgId);
    paramSerializer.put(KEY_SIGN, this.sign);
  }

  @Override
  public void read(PacketStream paramSerializer)
  {
    super.read(paramSerializer);
    this.msg = paramSerializer.getString(XorStringDecoder.decode("").intern());
    // -1 marks an absent id; NotificationItemCommand and PassThroughCommand copy this value into
    // the items they rebuild.
    this.msgId = paramSerializer.getLong(XorStringDecoder.decode("").intern(), -1L);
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
