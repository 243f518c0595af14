/*
 * Reads one stored identifier from an app-private SQLite database without ever creating or
 * migrating it. The database file is checked first, then a lazily created static DbHelper opens it
 * for a single query. The helper's onCreate and onUpgrade do nothing, so the schema must already
 * exist. Each call opens and closes the database itself and turns every exception into a warning
 * log, so callers only ever see a string or null.
 */
package com.getui.gtc.identity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.i.crypto.CipherUtils;
import com.getui.gtc.i.crypto.KeyedCipher;
import com.getui.gtc.log.GtcLogger;

public final class DatabaseStore {
    /**
     * Created on the first call that finds the database file and reused afterwards, keeping the
     * Context passed on that call.
     */
    private static DbHelper dbHelper;

    public static final class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            super(context, XorStringDecoder._se_v1("").intern(), null, 5);
        }

        @Override
        public final void onCreate(SQLiteDatabase database) {
        }

        @Override
        public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }

    /**
     * Reads the first matching blob from the local database and decodes it with a key derived
     * from the package name; returns null if the database or the row is missing.
     */
    public static String loadFromDatabase(Context context) {
        Cursor cursor = null;
        // Checked before any helper exists so that a missing database returns null instead of
        // being created empty by getReadableDatabase.
        if (!context.getDatabasePath(XorStringDecoder._se_v1("").intern()).exists()) {
            return null;
        }
        if (dbHelper == null) {
            dbHelper = new DbHelper(context);
        }
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getReadableDatabase();
            cursor = database.query(XorStringDecoder._se_v1("").intern(),
                    new String[]{XorStringDecoder._se_v1("").intern()},
                    XorStringDecoder._se_v1("").intern(),
                    new String[]{XorStringDecoder._se_v1("").intern()}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                byte[] blob = cursor.getBlob(0);
                if (blob != null) {
                    return new String(KeyedCipher.encrypt(blob, CipherUtils.hexDigest(context.getPackageName())));
                }
            }
            return null;
        } catch (Exception e) {
            GtcLogger.warn(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }
}
