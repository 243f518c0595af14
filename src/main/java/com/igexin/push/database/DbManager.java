package com.igexin.push.database;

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
}
