// Stand-in for photo_manager's media store helpers (com.fluttercandies.photo_manager, a Flutter plugin, not served
// as a jar): asset type to media store type, and an item's content Uri.
package com.fluttercandies.photo_manager.core.utils;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

public final class MediaStoreUtils {
    public static final MediaStoreUtils INSTANCE = new MediaStoreUtils();

    private MediaStoreUtils() {
    }

    /** Asset type (1 image, 2 video, 3 audio) to the media store's media type. */
    public int getMediaType(int type) {
        switch (type) {
            case 1:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case 2:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            case 3:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            default:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        }
    }

    /** The content Uri of the item with this id and media type. */
    public Uri getUri(long id, int mediaType) {
        Uri base;
        switch (mediaType) {
            case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                base = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO:
                base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                base = MediaStore.Files.getContentUri("external");
        }
        return ContentUris.withAppendedId(base, id);
    }
}
