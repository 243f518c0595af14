/*
 * Immutable record of one media item's store metadata: id, file path, timestamps, type code, size,
 * title, duration, orientation, location and MIME type. Besides the constructor arguments it keeps
 * a derived folder. getUri turns the type code and id into a content Uri through MediaStoreUtils.
 * equals and hashCode cover every constructor field but not folder, which is derived from them.
 */
package unnamed;

import android.net.Uri;

import apkmanager.stringen.v1.XorStringDecoder;

import com.fluttercandies.photo_manager.core.utils.IDBUtils;
import com.fluttercandies.photo_manager.core.utils.MediaStoreUtils;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MediaEntity {
    public final long id;
    public final String path;
    public final long createTime;
    public final long modifiedTime;
    /**
     * Numeric type code; getUri passes it to MediaStoreUtils.getMediaType to pick the Uri kind.
     */
    public final int type;
    public final int width;
    public final int height;
    public final String title;
    public final long duration;
    public final int orientation;
    public final Double latitude;
    public final Double longitude;
    public final String relativePath;
    public final String mimeType;
    /**
     * Not a constructor argument; it is computed once from path or relativePath and is left out of
     * equals, hashCode and toString.
     */
    public final String folder;

    public MediaEntity(long id, String path, long createTime, long modifiedTime, int type, int width, int height, String title, long duration, int orientation, Double latitude, Double longitude, String relativePath, String mimeType) {
        Intrinsics.checkNotNullParameter(path, XorStringDecoder.decode("").intern());
        Intrinsics.checkNotNullParameter(title, XorStringDecoder.decode("").intern());
        this.id = id;
        this.path = path;
        this.createTime = createTime;
        this.modifiedTime = modifiedTime;
        this.type = type;
        this.width = width;
        this.height = height;
        this.title = title;
        this.duration = duration;
        this.orientation = orientation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.relativePath = relativePath;
        this.mimeType = mimeType;
        // On Android Q the folder is relativePath and may be null. Otherwise it is the parent
        // directory of path: for example, /sdcard/DCIM/a.jpg gives /sdcard/DCIM.
        this.folder = IDBUtils.Companion.isAndroidQ() ? relativePath : new File(path).getParent();
    }

    // Bits 10 to 13 of the mask replace the trailing optional arguments with null
    public MediaEntity(long id, String path, long createTime, long modifiedTime, int type, int width, int height, String title, long duration, int orientation, Double latitude, Double longitude, String relativePath, String mimeType, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, a mask of 3072 (1024 + 2048) nulls latitude and longitude but keeps the
        // given relativePath and mimeType; lower bits have no effect here.
        this(id, path, createTime, modifiedTime, type, width, height, title, duration, orientation, (defaultsMask & 1024) != 0 ? null : latitude, (2048 & defaultsMask) != 0 ? null : longitude, (4096 & defaultsMask) != 0 ? null : relativePath, (8192 & defaultsMask) != 0 ? null : mimeType);
    }

    public final long getModifiedTime() {
        return this.modifiedTime;
    }

    public final String getTitle() {
        return this.title;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final int getWidth() {
        return this.width;
    }

    public final long getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaEntity)) {
            return false;
        }
        MediaEntity mediaEntity = (MediaEntity) obj;
        // Compares every constructor field. The nullable Double and String fields go through
        // Intrinsics.areEqual, so two nulls count as equal.
        return this.id == mediaEntity.id && Intrinsics.areEqual(this.path, mediaEntity.path) && this.createTime == mediaEntity.createTime && this.modifiedTime == mediaEntity.modifiedTime && this.type == mediaEntity.type && this.width == mediaEntity.width && this.height == mediaEntity.height && Intrinsics.areEqual(this.title, mediaEntity.title) && this.duration == mediaEntity.duration && this.orientation == mediaEntity.orientation && Intrinsics.areEqual((Object) this.latitude, mediaEntity.latitude) && Intrinsics.areEqual((Object) this.longitude, mediaEntity.longitude) && Intrinsics.areEqual(this.relativePath, mediaEntity.relativePath) && Intrinsics.areEqual(this.mimeType, mediaEntity.mimeType);
    }

    public final Double getLatitude() {
        return this.latitude;
    }

    public final Double getLongitude() {
        return this.longitude;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    @Override
    public int hashCode() {
        // Chains the fields with multiplier 31 in the same order as equals, and int overflow
        // simply wraps. Equal entities therefore always hash alike.
        int hash = ((((((((Long.hashCode(this.id) * 31) + this.path.hashCode()) * 31) + Long.hashCode(this.createTime)) * 31) + Long.hashCode(this.modifiedTime)) * 31) + Integer.hashCode(this.type)) * 31;
        int hash2 = (((((((((hash + Integer.hashCode(this.width)) * 31) + Integer.hashCode(this.height)) * 31) + this.title.hashCode()) * 31) + Long.hashCode(this.duration)) * 31) + Integer.hashCode(this.orientation)) * 31;
        Double latitude = this.latitude;
        // Each nullable field adds 0 when null, matching equals, which treats two nulls as equal.
        int hash3 = (hash2 + (latitude == null ? 0 : latitude.hashCode())) * 31;
        Double longitude = this.longitude;
        int hash4 = (hash3 + (longitude == null ? 0 : longitude.hashCode())) * 31;
        String relativePath = this.relativePath;
        int hash5 = (hash4 + (relativePath == null ? 0 : relativePath.hashCode())) * 31;
        String mimeType = this.mimeType;
        return hash5 + (mimeType != null ? mimeType.hashCode() : 0);
    }

    public final long getDuration() {
        return this.duration;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getFolder() {
        return this.folder;
    }

    public final int getHeight() {
        return this.height;
    }

    public final Uri getUri() {
        MediaStoreUtils utils = MediaStoreUtils.INSTANCE;
        // Converts the stored type code to a store media type first, then builds the content Uri
        // for this id under it.
        return utils.getUri(this.id, utils.getMediaType(this.type));
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public String toString() {
        // Concatenates a decoded label before each field, in constructor order; folder is not
        // included.
        return XorStringDecoder.decode("").intern() + this.id + XorStringDecoder.decode("").intern() + this.path + XorStringDecoder.decode("").intern() + this.createTime + XorStringDecoder.decode("").intern() + this.modifiedTime + XorStringDecoder.decode("").intern() + this.type + XorStringDecoder.decode("").intern() + this.width + XorStringDecoder.decode("").intern() + this.height + XorStringDecoder.decode("").intern() + this.title + XorStringDecoder.decode("").intern() + this.duration + XorStringDecoder.decode("").intern() + this.orientation + XorStringDecoder.decode("").intern() + this.latitude + XorStringDecoder.decode("").intern() + this.longitude + XorStringDecoder.decode("").intern() + this.relativePath + XorStringDecoder.decode("").intern() + this.mimeType + "";
    }
}
