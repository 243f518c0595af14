/*
 * Persists arbitrary objects by serializing them, encrypting the bytes and storing them as Base64
 * text in a table row keyed by name, along with the save time. Text that is too long goes to a
 * file in the cache directory, and the column holds a marker instead. The file name is a digest of
 * the name plus a suffix, and it must be derived identically in saveRecord and loadRecord.
 */
package com.getui.gtc.dim.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.dim.config.CacheRecord;
import com.getui.gtc.dim.util.DeviceUtils;
import com.getui.gtc.dim.util.DimLogger;

import java.io.File;

public class CacheTable extends AbstractTable {
    @Override
    public String getTableName() {
        return XorStringDecoder._se_v1("").intern();
    }

    @Override
    public String createSql() {
        return XorStringDecoder._se_v1("").intern();
    }

    /**
     * Returns null when no row matches or when any step throws. Only the first matching row is
     * read, and its date is the millisecond time of the save.
     */
    public final CacheRecord loadRecord(final String name) {
        String content = XorStringDecoder._se_v1("").intern();
        String deadline = XorStringDecoder._se_v1("").intern();

        CacheRecord result = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(XorStringDecoder._se_v1("").intern(), new String[]{deadline, content},
                    XorStringDecoder._se_v1("").intern(), new String[]{String.valueOf(name)}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex(content));
                long date = cursor.getLong(cursor.getColumnIndex(deadline));
                // The cursor is closed and nulled here so that the finally block does not close it
                // a second time.
                cursor.close();
                cursor = null;
                // large values are kept in a cache file and the column only holds a marker
                if (!TextUtils.isEmpty(value) && value.equals(XorStringDecoder._se_v1("").intern())) {
                    File cacheFile = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(XorStringDecoder._se_v1("").intern(), (name + XorStringDecoder._se_v1("").intern()).getBytes()));
                    // If the file is missing, the marker text itself goes on to decoding, and any
                    // exception there ends in a null result.
                    if (cacheFile.exists()) {
                        value = new String(DeviceUtils.readFileBytes(cacheFile));
                    }
                }
                // Reverses saveRecord's steps in the opposite order: Base64 decoding, then
                // decryption, then deserialization.
                byte[] blob = Base64.decode(value, Base64.DEFAULT);
                blob = SecureCryptTools.getInstance().decrypt(blob);
                Object obj = DeviceUtils.deserialize(blob);
                result = new CacheRecord(obj, date);
            }
        } catch (Throwable e) {
            DimLogger.warnException(e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns true only when replace yields a row id other than -1. Any exception is logged and
     * yields false.
     */
    public final boolean saveRecord(String name, Object obj) {
        try {
            byte[] blob = DeviceUtils.serialize(obj);
            blob = SecureCryptTools.getInstance().encrypt(blob);
            String value = Base64.encodeToString(blob, Base64.DEFAULT);

            // For example, a 2,000,000-byte encrypted blob encodes to 2,666,668 Base64 characters
            // plus line breaks, which exceeds 2,087,152, so it goes to the file.
            if (value.length() > 2087152L) {
                File cacheFile = new File(GtcProvider.context().getCacheDir(),
                        CryptTools.digestToHexString(XorStringDecoder._se_v1("").intern(), (name + XorStringDecoder._se_v1("").intern()).getBytes()));
                DeviceUtils.writeBytes(value.getBytes(), cacheFile);
                value = XorStringDecoder._se_v1("").intern();
            }

            ContentValues values = new ContentValues();
            values.put(XorStringDecoder._se_v1("").intern(), name);
            values.put(XorStringDecoder._se_v1("").intern(), System.currentTimeMillis());
            values.put(XorStringDecoder._se_v1("").intern(), value);
            // replace inserts the row or, on a constraint conflict, replaces the existing row.
            long id = replace(null, values);
            return id != -1;
        } catch (Throwable e) {
            DimLogger.warnException(e);
            return false;
        }
    }

}
