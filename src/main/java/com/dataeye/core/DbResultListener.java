package com.dataeye.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * Gets a database task's result together with the database, while it is still open.
 */
public interface DbResultListener {
	/**
	 * Use db only within this call; it may be closed once the call returns.
	 */
	void onResult(Object result, SQLiteDatabase db);
}
