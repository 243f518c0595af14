package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationUtil;

public final class NotificationItemCommand extends TimedMessageCommand
{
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
    String str1 = NotificationUtil.toJson(this.item);
    this.json = str1;
    String str2 = this.json;
    String str3 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str3, str2);
  }

  public final InsideNotificationItem getItem()
  {
    return this.item;
  }

  @Override
  public final void read(PacketStream paramSerializer)
  {
    super.read(paramSerializer);
    String str1 = XorStringDecoder.decode("").intern();
    String str2 = paramSerializer.getString(str1);
    this.json = str2;
    if (!TextUtils.isEmpty(this.json))
    {
      InsideNotificationItem localInsideNotificationItem = NotificationUtil.fromJson(this.json);
      this.item = localInsideNotificationItem;
      if (this.item != null)
      {
        long l = getMessageId();
        this.item.setMsgId(l);
      }
    }
  }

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
