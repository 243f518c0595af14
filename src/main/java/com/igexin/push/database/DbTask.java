package com.igexin.push.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

// a write to the push database; the pool hands it the database before execute()
public abstract class DbTask {
	public SQLiteDatabase database;
	public final ContentValues values;

	public DbTask(ContentValues values) {
		this.values = values;
	}

	public abstract void execute();
}
