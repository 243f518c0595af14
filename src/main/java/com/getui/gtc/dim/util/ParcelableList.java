/*
 * Parcelable wrapper that lets serialize and deserialize treat a list of Parcelables as one
 * Parcelable. Writing stores the first item's class name and then the items with writeTypedList.
 * Reading loads that class, takes its creator from a static field fetched by reflection, and
 * rebuilds the list with readTypedList.
 */
package com.getui.gtc.dim.util;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.XorStringDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class ParcelableList implements Parcelable {

    public static final Parcelable.Creator<ParcelableList> CREATOR
            = new Creator<ParcelableList>() {

        @Override
        public final ParcelableList createFromParcel(Parcel parcel) {
            return new ParcelableList(parcel);
        }

        @Override
        public final ParcelableList[] newArray(int size) {
            return new ParcelableList[size];
        }
    };

    private String className;
    public List<Parcelable> items;

    /**
     * The list must be non-empty: an empty list makes get(0) throw, which is logged and leaves
     * className null. All items are later read back with the first item's class.
     */
    public ParcelableList(List<Parcelable> items) {
        try {
            this.items = items;
            this.className = items.get(0).getClass().getName();
        } catch (Throwable e) {
            DimLogger.warnException(e);
        }

    }

    /**
     * If loading the class or reading its creator field fails, the error is logged and items stays
     * null, so deserialize then returns null.
     */
    public ParcelableList(Parcel parcel) {
        try {
            this.className = parcel.readString();
            Class clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(XorStringDecoder._se_v1("").intern());
            field.setAccessible(true);
            Parcelable.Creator creator = (Parcelable.Creator) field.get(null);
            items = new ArrayList<>();
            parcel.readTypedList(items, creator);
        } catch (Throwable e) {
            DimLogger.warnException(e);
        }

    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The field order must match the Parcel constructor: class name first, then the typed list.
     */
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeString(this.className);
        out.writeTypedList(this.items);
    }
}
