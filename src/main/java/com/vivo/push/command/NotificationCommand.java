/*
 * Carries one notification for command type 5: content text, message id, the notification item, an
 * extra string and raw bytes. The item travels as JSON from NotificationUtil.toJson and is rebuilt
 * with fromJson on read. After rebuilding, the item is stamped with the message id read from the
 * same packet, so the two stay in step.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PacketStream;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationUtil;

public final class NotificationCommand extends PushCommand
{
  private String content;
  private String extra;
  private InsideNotificationItem item;
  private long msgId;
  private byte[] rawBytes;

  public NotificationCommand()
  {
    super(5);
  }

  /**
   * Builds an outgoing command; extra and rawBytes stay null, and write puts them as null.
   */
  public NotificationCommand(String paramString, long paramLong, InsideNotificationItem paramInsideNotificationItem)
  {
    super(5);
    this.content = paramString;
    this.msgId = paramLong;
    this.item = paramInsideNotificationItem;
  }

  @Override
  public final void write(PacketStream paramSerializer)
  {
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.content);
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.msgId);
    paramSerializer.put(XorStringDecoder.decode("").intern(), NotificationUtil.toJson(this.item));
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.extra);
    paramSerializer.put(XorStringDecoder.decode("").intern(), this.rawBytes);
  }

  public final String getContent()
  {
    return this.content;
  }

  @Override
  public final void read(PacketStream paramSerializer)
  {
    this.content = paramSerializer.getString(XorStringDecoder.decode("").intern());
    // -1 is the fallback when the id key is absent, and that -1 is then copied into the item
    // below.
    this.msgId = paramSerializer.getLong(XorStringDecoder.decode("").intern(), -1L);
    this.extra = paramSerializer.getString(XorStringDecoder.decode("").intern());
    this.rawBytes = paramSerializer.getBytes(XorStringDecoder.decode("").intern());
    String json = paramSerializer.getString(XorStringDecoder.decode("").intern());
    // The item is replaced only when JSON is present; otherwise it keeps any earlier value, which
    // the next block still stamps with the new msgId.
    if (!TextUtils.isEmpty(json))
    {
      this.item = NotificationUtil.fromJson(json);
    }
    // fromJson can yield null, and with no JSON and no earlier item the field is still null, so
    // the guard covers both cases.
    if (this.item != null)
    {
      this.item.setMsgId(this.msgId);
    }
  }

  public final long getMsgId()
  {
    return this.msgId;
  }

  public final InsideNotificationItem getItem()
  {
    return this.item;
  }

  @Override
  public final String toString()
  {
    return XorStringDecoder.decode("").intern();
  }
}
