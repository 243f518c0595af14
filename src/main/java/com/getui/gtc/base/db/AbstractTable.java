/*
 * A subclass supplies the table name and create SQL; reads and writes go through the helper of the
 * AbstractDb the table was added to.
 */
package com.getui.gtc.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** A table of an {@link AbstractDb}. */
public abstract class AbstractTable {
    /**
     * Set by AbstractDb.addTable; until then the database accessors throw NullPointerException.
     */
    AbstractDb db;

    public abstract String createSql();

    public abstract String getTableName();

    /** Loads what the table keeps in memory. */
    public void initCache() {
    }

    public final SQLiteDatabase getReadableDatabase() {
        return db.getHelper().getReadableDatabase();
    }

    public final SQLiteDatabase getWritableDatabase() {
        return db.getHelper().getWritableDatabase();
    }

    public final long replace(String nullColumnHack, ContentValues values) {
        try {
            // Returns the row id, or -1 when SQLite fails or any exception is thrown.
            return getWritableDatabase().replace(getTableName(), nullColumnHack, values);
        } catch (Exception e) {
            return -1;
        }
    }

    public final Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return getReadableDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, null);
    }
}
