/*
 * Type 3 timed message carrying an UnvarnishedMessage as JSON under one key after the parent
 * fields. read builds a new message only from non-empty JSON and gives it the parent's message id.
 * getJson and getMessage expose that message to callers.
 */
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
    // message must be set before write; it is dereferenced here without a null check.
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.message.unpackToJson());
  }

  public final String getJson()
  {
    // Unlike write, this tolerates a null message and returns null.
    if (this.message == null)
      return null;
    return this.message.unpackToJson();
  }

  @Override
  public final void read(PacketStream paramSerializer)
  {
    super.read(paramSerializer);
    String json = paramSerializer.getString(XorStringDecoder.decode("").intern());
    if (!TextUtils.isEmpty(json))
    {
      this.message = new UnvarnishedMessage(json);
      this.message.setMsgId(getMessageId());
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
