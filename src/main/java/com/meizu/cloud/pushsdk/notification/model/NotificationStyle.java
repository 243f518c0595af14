/*
 * Reads a message's style codes and expanded content from JSON once, into read-only fields.
 */
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** The layout a message is shown with and its expanded text or picture. */
public class NotificationStyle {
    private final int baseStyle;
    private final int innerStyle;
    private final String expandableText;
    private final String expandableImageUrl;

    public NotificationStyle(JSONObject json) {
        // A missing code reads as 0, which is the code of FLYME and of EXPANDABLE_STANDARD in the
        // style enums; a missing text or image URL reads as null.
        baseStyle = json.optInt("baseStyle");
        innerStyle = json.optInt("innerStyle");
        expandableText = json.optString("expandableText", null);
        expandableImageUrl = json.optString("expandableImageUrl", null);
    }

    public int getBaseStyle() { return baseStyle; }
    public int getInnerStyle() { return innerStyle; }
    public String getExpandableText() { return expandableText; }
    public String getExpandableImageUrl() { return expandableImageUrl; }
}
