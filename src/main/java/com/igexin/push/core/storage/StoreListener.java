/*
 * Callbacks for stores that save to and load from the push database.
 */
package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

public interface StoreListener {
	void saveToDatabase(SQLiteDatabase db);

	void loadFromDatabase(SQLiteDatabase db);

	void onStart();
}
