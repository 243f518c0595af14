/*
 * Maps each custom notification view to its resource id in the library's own R class, so callers
 * ask here instead of naming R themselves.
 */
package com.meizu.cloud.pushsdk.notification.zip;

import android.content.Context;

import com.pushsdk.R;

/** The layouts and view ids of the custom notification views. */
public class ResourceIds {
    /**
     * The context is never consulted; every id is fixed when the library is built, whichever app
     * runs it.
     */
    public static int getNotificationLayout(Context context) { return R.layout.mz_push_notification; }
    public static int getExpandableTextLayout(Context context) { return R.layout.mz_push_expandable_text; }
    public static int getTitleId(Context context) { return R.id.mz_push_title; }
    public static int getContentId(Context context) { return R.id.mz_push_content; }
    public static int getTimeId(Context context) { return R.id.mz_push_time; }
    public static int getLargeIconId(Context context) { return R.id.mz_push_large_icon; }
    public static int getExpandableImageId(Context context) { return R.id.mz_push_expandable_image; }
    public static int getExpandableTextId(Context context) { return R.id.mz_push_expandable_text; }
}
