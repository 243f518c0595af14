/*
 * Builds a cache of entries from a string map that holds a JSON document and a separate list of
 * read ids, and writes the cache back out as JSON. fromMap parses the document into an EntryCache
 * whose SparseArray is keyed by each entry's sequence number, then marks the entries named in the
 * read-id list. Callers reach entries either by sequence (getEntry) or by position in ascending
 * sequence order (getEntryAt, removeEntry). Entry also travels through Parcels, and its Parcel
 * constructor and writeToParcel share one fixed field order.
 */
package com.getui.gtc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.log.GtcLogger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EntryCache {

    /**
     * Token read from the top-level JSON object; toJson writes it back first.
     */
    private String token;
    /**
     * Keyed by sequence, so iterating by index runs in ascending sequence order, and a later entry
     * with the same sequence replaces an earlier one.
     */
    public SparseArray<Entry> entries = new SparseArray<>();

    /**
     * Returns null when the map's JSON value is missing or empty, or when any parsing step throws,
     * so one bad item discards the whole cache. Keys read with getString or getInt are required,
     * and a missing one throws and yields null; only the enable and expire keys are optional.
     */
    public static EntryCache fromMap(Map<String, String> m) {
        String expireKey = XorStringDecoder._se_v1("").intern();
        String enableKey = XorStringDecoder._se_v1("").intern();
        // the same key is read for the cache token and for each entry title
        String titleKey = XorStringDecoder._se_v1("").intern();
        String json = m.get(XorStringDecoder._se_v1("").intern());
        if (!TextUtils.isEmpty(json)) {
            EntryCache entryCache = null;
            try {
                JSONObject jsonObj = new JSONObject(json);

                EntryCache cache = new EntryCache();
                cache.token = jsonObj.getString(titleKey);
                JSONArray array = jsonObj.getJSONArray(XorStringDecoder._se_v1("").intern());
                if (array != null && array.length() > 0) {
                    for (int i = 0, size = array.length(); i < size; i++) {
                        JSONObject item = array.getJSONObject(i);
                        EntryCache.Entry entry = new EntryCache.Entry();
                        entry.sequence = item.getInt(XorStringDecoder._se_v1("").intern());
                        entry.title = item.getString(titleKey);
                        entry.category = item.getString(XorStringDecoder._se_v1("").intern());
                        entry.summary = item.getString(XorStringDecoder._se_v1("").intern());
                        entry.content = item.getString(XorStringDecoder._se_v1("").intern());
                        entry.link = item.getString(XorStringDecoder._se_v1("").intern());
                        entry.source = item.getString(XorStringDecoder._se_v1("").intern());
                        if (item.has(enableKey)) {
                            entry.enabled = item.getBoolean(enableKey);
                        }
                        if (item.has(expireKey)) {
                            String expire = item.getString(expireKey);
                            try {
                                // The value is in seconds and is stored in milliseconds, so "60"
                                // becomes 60000. An unparseable value is logged and leaves
                                // expireTime at 0 without dropping the entry.
                                entry.expireTime = Long.parseLong(expire) * 1000L;
                            } catch (Exception e) {
                                GtcLogger.error(e);
                            }
                        }
                        cache.entries.put(entry.sequence, entry);
                    }
                }
                // Assigned only after the whole array has parsed, so any failure above leaves
                // entryCache null.
                entryCache = cache;

            } catch (Throwable t) {
                GtcLogger.error(t);
            }
            String readIds = m.get(XorStringDecoder._se_v1("").intern());
            // Read marks are applied only to a cache that parsed successfully.
            if (entryCache != null && !TextUtils.isEmpty(readIds)) {
                String[] readIdArray = readIds.split(XorStringDecoder._se_v1("").intern());
                for (String readId : readIdArray) {
                    try {
                        // Ids that are not integers, or that match no entry, are skipped silently,
                        // so one bad id does not stop the rest.
                        Entry entry = entryCache.getEntry(Integer.parseInt(readId));
                        if (entry != null) {
                            entry.read = true;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            return entryCache;
        } else {
            return null;
        }
    }

    /**
     * pos is an index from 0 to size()-1 in sequence-sorted order, not a sequence number. With
     * sequences 5 and 9, getEntryAt(1) returns the entry with sequence 9.
     */
    public Entry getEntryAt(int pos) {
        return entries.get(entries.keyAt(pos));
    }

    public Entry getEntry(int sequence) {
        return entries.get(sequence);
    }

    /**
     * Removes by index, like getEntryAt, not by sequence; each later entry then shifts down one
     * position.
     */
    public void removeEntry(int pos) {
        entries.removeAt(pos);
    }

    /**
     * Writes the token and the entries in ascending sequence order. The read flag is not part of
     * Entry.toJson, so it is left out. On an exception, the partly filled object is still
     * returned.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // token
            json.put(XorStringDecoder._se_v1("").intern(), token);
            JSONArray array = new JSONArray();
            json.put(XorStringDecoder._se_v1("").intern(), array);
            for (int i = 0, size = entries.size(); i < size; i++) {
                Entry entry = entries.get(entries.keyAt(i));
                // Each entry's string is parsed back so that it nests as an object rather than as
                // a quoted string.
                array.put(i, new JSONObject(entry.toJson()));
            }
        } catch (Exception e) {
            GtcLogger.warn(e);
        }
        return json.toString();
    }

    public static final class Entry implements Parcelable {

        public int sequence;
        public String title;
        public String category;
        public String summary;
        public String content;
        public String link;
        public String source;

        /**
         * enabled stays false when the source item lacks its key, and expireTime stays 0 when its
         * key is absent or its value is unparseable.
         */
        public boolean enabled;
        public boolean read;
        public long expireTime;

        public Entry() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one side
         * without the other misaligns every later field.
         */
        public Entry(Parcel in) {
            sequence = in.readInt();
            title = in.readString();
            category = in.readString();
            summary = in.readString();
            link = in.readString();
            source = in.readString();
            expireTime = in.readLong();
            content = in.readString();
            enabled = in.readByte() != 0;
            read = in.readByte() != 0;
        }

        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(XorStringDecoder._se_v1("").intern(), sequence);
                json.put(XorStringDecoder._se_v1("").intern(), title);
                json.put(XorStringDecoder._se_v1("").intern(), category);
                json.put(XorStringDecoder._se_v1("").intern(), summary);
                json.put(XorStringDecoder._se_v1("").intern(), content);
                json.put(XorStringDecoder._se_v1("").intern(), enabled);
                // Written as the decimal string of the millisecond value.
                json.put(XorStringDecoder._se_v1("").intern(), String.valueOf(expireTime));
                json.put(XorStringDecoder._se_v1("").intern(), source);
                json.put(XorStringDecoder._se_v1("").intern(), link);
            } catch (Exception e) {
                GtcLogger.warn(e);
            }
            return json.toString();
        }

        public static final Creator<Entry> CREATOR = new Creator<Entry>() {
            @Override
            public Entry createFromParcel(Parcel in) {
                return new Entry(in);
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sequence);
            dest.writeString(title);
            dest.writeString(category);
            dest.writeString(summary);
            dest.writeString(link);
            dest.writeString(source);
            dest.writeLong(expireTime);
            dest.writeString(content);
            // Each boolean is stored as one byte, 1 for true and 0 for false.
            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeByte((byte) (read ? 1 : 0));
        }
    }
}
