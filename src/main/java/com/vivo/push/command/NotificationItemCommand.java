/*
 * Type 4 timed message that adds a notification item serialized as JSON. write regenerates json
 * from the current item each time before storing it. read keeps the raw json and, when it is
 * non-empty, parses the item and stamps it with the message id the parent just read.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationUtil;

public final class NotificationItemCommand extends TimedMessageCommand
{
  /**
   * Public and settable directly; write serializes whatever it holds at that moment.
   */
  public InsideNotificationItem item;
  private String json;

  public NotificationItemCommand()
  {
    super(4);
  }

  @Override
  public final void write(PacketStream paramSerializer)
  {
    super.write(paramSerializer);
    this.json = NotificationUtil.toJson(this.item);
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.json);
  }

  public final InsideNotificationItem getItem()
  {
    return this.item;
  }

  @Override
  public final void read(PacketStream paramSerializer)
  {
    super.read(paramSerializer);
    this.json = paramSerializer.getString(XorStringDecoder.decode("").intern());
    if (!TextUtils.isEmpty(this.json))
    {
      this.item = NotificationUtil.fromJson(this.json);
      if (this.item != null)
      {
        this.item.setMsgId(getMessageId());
      }
    }
  }

  /**
   * Prefers stored JSON; with none it serializes the current item on demand, or returns null if
   * there is no item. Example: a command built locally with item set but never written has json
   * null, so toJson(item) is returned.
   */
  public final String getJson()
  {
    if (TextUtils.isEmpty(this.json))
    {
      if (this.item == null)
        return null;
      return NotificationUtil.toJson(this.item);
    }
    return this.json;
  }

  @Override
  public final String toString()
  {
    return XorStringDecoder.decode("").intern();
  }
}
