package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

/** A store that loads its table when the push database is opened. */
public interface TableHandler {
    void load(SQLiteDatabase database);

    void save(SQLiteDatabase database);

    void release();
}
