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
    String str1 = this.content;
    String str2 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str2, str1);
    long l = this.msgId;
    String str3 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str3, l);
    String str4 = NotificationUtil.toJson(this.item);
    String str5 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str5, str4);
    String str6 = this.extra;
    String str7 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str7, str6);
    byte[] arrayOfByte = this.rawBytes;
    String str8 = XorStringDecoder.decode("").intern();
    paramSerializer.put(str8, arrayOfByte);
  }

  public final String getContent()
  {
    return this.content;
  }

  @Override
  public final void read(PacketStream paramSerializer)
  {
    String str1 = XorStringDecoder.decode("").intern();
    String str2 = paramSerializer.getString(str1);
    this.content = str2;
    String str3 = XorStringDecoder.decode("").intern();
    long l1 = paramSerializer.getLong(str3, -1L);
    this.msgId = l1;
    String str4 = XorStringDecoder.decode("").intern();
    String str5 = paramSerializer.getString(str4);
    this.extra = str5;
    String str6 = XorStringDecoder.decode("").intern();
    byte[] arrayOfByte = paramSerializer.getBytes(str6);
    this.rawBytes = arrayOfByte;
    String str7 = XorStringDecoder.decode("").intern();
    String str8 = paramSerializer.getString(str7);
    if (!TextUtils.isEmpty(str8))
    {
      InsideNotificationItem localInsideNotificationItem = NotificationUtil.fromJson(str8);
      this.item = localInsideNotificationItem;
    }
    if (this.item != null)
    {
      long l2 = this.msgId;
      this.item.setMsgId(l2);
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
