/*
 * Keeps three values for each int type in a database table: last update time, expiry time and
 * version. Sparse maps keyed by type mirror these rows in memory. initCache fills the maps from
 * the stored rows. The save methods write a row with replace and then update the maps. The getters
 * read only the maps, so they see nothing stored until initCache has run or a save has succeeded.
 */
package com.getui.gtc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.log.GtcLogger;

public class CacheTable extends AbstractTable {
    private SparseArray<Long> lastUpdateMillis; // 上次更新时间
    private SparseArray<Long> expireMillis; // 过期时间
    private SparseIntArray version;

    public CacheTable() {
        lastUpdateMillis = new SparseArray<Long>();
        expireMillis = new SparseArray<Long>();
        version = new SparseIntArray();
    }

    @Override
    public String createSql() {
        return XorStringDecoder._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return XorStringDecoder._se_v1("").intern();
    }

    public final long getLastUpdate(int type) {
        Long millis = lastUpdateMillis.get(type);
        // A type that was never saved or loaded returns 0.
        if (millis == null) {
            return 0;
        }
        return millis;
    }

    /**
     * 保存上次更新时间并入库。
     *
     * @param type  cache类型，唯一
     * @param value 上次更新时间 millis
     */
    public final void saveLastUpdate(int type, long value) {
        ContentValues values = new ContentValues();
        values.put(XorStringDecoder._se_v1("").intern(), type);
        // Times are stored as strings, and initCache parses them back with Long.parseLong.
        values.put(XorStringDecoder._se_v1("").intern(), String.valueOf(value));
        long un = replace(null, values);
        // The in-memory value changes only when replace does not return -1, so a failed write
        // leaves the old cached value in place.
        if (un != -1) {
            lastUpdateMillis.put(type, value);
        }
    }

    public final void saveRecord(int type, long expire, int v) {
        ContentValues values = new ContentValues();
        values.put(XorStringDecoder._se_v1("").intern(), type);
        values.put(XorStringDecoder._se_v1("").intern(), String.valueOf(expire));
        values.put(XorStringDecoder._se_v1("").intern(), v);
        long un = replace(null, values);
        if (un != -1) {
            expireMillis.put(type, expire);
            version.put(type, v);
        }
    }

    public final long getExpire(int type) {
        Long millis = expireMillis.get(type);
        if (millis == null) {
            return 0;
        }
        return millis;
    }

    /**
     * SparseIntArray returns 0 for a type with no entry, so an unknown type and version 0 look the
     * same.
     */
    public final int getVersion(int type) {
        return version.get(type);
    }

    @Override
    public void initCache() {
        Cursor cursor = null;
        String versionKey = XorStringDecoder._se_v1("").intern();
        try {
            String expireKey = XorStringDecoder._se_v1("").intern();
            String updateKey = XorStringDecoder._se_v1("").intern();
            String typeKey = XorStringDecoder._se_v1("").intern();
            cursor = query(new String[]{typeKey, updateKey, expireKey, versionKey},
                    null,
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndex(typeKey));
                    // Each time is parsed in its own catch, so a null or non-numeric string skips
                    // only that field for this row, and the matching getter then returns 0 for the
                    // type.
                    try {
                        long lastUpdate = Long.parseLong(cursor.getString(cursor.getColumnIndex(updateKey)));
                        lastUpdateMillis.put(type, lastUpdate);
                    } catch (Exception ignored) {
                    }
                    try {
                        long expire = Long.parseLong(cursor.getString(cursor.getColumnIndex(expireKey)));
                        expireMillis.put(type, expire);
                    } catch (Exception ignored) {
                    }
                    // Unlike the two times, a failure here has no per-row catch. It reaches the
                    // outer catch, is logged, and ends the loop, while the rows already read stay
                    // in the maps.
                    int v = cursor.getInt(cursor.getColumnIndex(versionKey));
                    version.put(type, v);
                }
            }
        } catch (Exception e) {
            GtcLogger.warn(e);
        } finally {
            // Closing in finally releases the cursor after any exception as well.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
