package com.igexin.push.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// the push database that DbTasks write to (its tables are named by hidden strings)
public final class DbManager extends SQLiteOpenHelper {
	private static DbManager instance;

	private DbManager(Context context) {
		super(context, "pushsdk.db", null, 1);
	}

	public static synchronized DbManager getInstance(Context context) {
		if (instance == null) instance = new DbManager(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// updates the rows whose columns equal the given values (each column compared as a parameter)
	public int update(String table, ContentValues values, String[] columns, String[] args) {
		StringBuilder where = new StringBuilder();
		for (String column : columns) {
			where.append(where.length() == 0 ? "" : " AND ").append(column).append("=?");
		}
		try {
			return getWritableDatabase().update(table, values, where.toString(), args);
		} catch (android.database.SQLException e) {
			return 0;
		}
	}

	// reads the rows whose columns equal the given values (null columns: all rows), in the given order
	public android.database.Cursor query(String table, String[] columns, String[] args, String orderBy) {
		StringBuilder where = new StringBuilder();
		for (int i = 0; columns != null && i < columns.length; i++) {
			where.append(i == 0 ? "" : " AND ").append(columns[i]).append("=?");
		}
		return getReadableDatabase().query(table, null, where.length() == 0 ? null : where.toString(), args, null, null, orderBy);
	}

	// deletes the rows whose columns equal the given values (each compared as a parameter)
	public int delete(String table, String[] columns, String[] args) {
		StringBuilder where = new StringBuilder();
		for (String column : columns) {
			where.append(where.length() == 0 ? "" : " AND ").append(column).append("=?");
		}
		try {
			return getWritableDatabase().delete(table, where.toString(), args);
		} catch (android.database.SQLException e) {
			return 0;
		}
	}
}
