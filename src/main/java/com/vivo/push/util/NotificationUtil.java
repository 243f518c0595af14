/*
 * Converts notification items to JSON and back, and copies the part the app sees into a
 * UPSNotificationMessage. toJson and fromJson use the same key names, so an item survives a round
 * trip, except msgId, which neither writes nor reads, and null strings, which are dropped on write
 * and read back as null.
 */
package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import java.util.Iterator;
import org.json.JSONObject;

/** Notification items to and from JSON, and to the message the app's callback sees. */
public final class NotificationUtil {
    private NotificationUtil() {
    }

    public static String toJson(InsideNotificationItem item) {
        if (item == null) {
            // A null item gives null rather than an empty object.
            return null;
        }
        try {
            // The tragetContent field is written under the key targetContent, the key fromJson
            // reads.
            return new JSONObject().put("title", item.getTitle()).put("content", item.getContent())
                    .put("skipType", item.getSkipType()).put("skipContent", item.getSkipContent())
                    .put("params", new JSONObject(item.getParams())).put("targetType", item.getTargetType())
                    .put("targetContent", item.getTragetContent()).put("iconUrl", item.getIconUrl())
                    .put("coverUrl", item.getCoverUrl()).put("purePicUrl", item.getPurePicUrl())
                    .put("showBigPicOnMobileNet", item.isShowBigPicOnMobileNet()).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static InsideNotificationItem fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            InsideNotificationItem item = new InsideNotificationItem();
            // optString with a null fallback keeps a missing key as null rather than empty text.
            item.setTitle(o.optString("title", null));
            item.setContent(o.optString("content", null));
            // A missing number becomes 0, and a missing boolean false.
            item.setSkipType(o.optInt("skipType"));
            item.setSkipContent(o.optString("skipContent", null));
            JSONObject p = o.optJSONObject("params");
            if (p != null) {
                for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Params are added into the item's existing map, which starts empty.
                    item.getParams().put(key, p.getString(key));
                }
            }
            item.setTargetType(o.optInt("targetType"));
            item.setTragetContent(o.optString("targetContent", null));
            item.setIconUrl(o.optString("iconUrl", null));
            item.setCoverUrl(o.optString("coverUrl", null));
            item.setPurePicUrl(o.optString("purePicUrl", null));
            item.setShowBigPicOnMobileNet(o.optBoolean("showBigPicOnMobileNet"));
            return item;
        } catch (Exception e) {
            // Input that is null or not a JSON object is logged and gives null, so callers check
            // the result.
            LogUtil.e("NotificationUtil", "bad notification json", e);
            return null;
        }
    }

    public static UPSNotificationMessage toUpsMessage(InsideNotificationItem item) {
        UPSNotificationMessage message = new UPSNotificationMessage();
        // fromJson never sets msgId, so it is 0 here unless the item's msgId was set separately.
        message.setMsgId(item.getMsgId());
        message.setTitle(item.getTitle());
        message.setContent(item.getContent());
        message.setSkipType(item.getSkipType());
        message.setSkipContent(item.getSkipContent());
        // The map is shared, not copied: changes made through the message show in the item.
        message.setParams(item.getParams());
        return message;
    }

    public static UPSNotificationMessage toNotificationMessage(InsideNotificationItem item) {
        return toUpsMessage(item);
    }
}
