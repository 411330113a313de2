package com.dataeye.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * Called after a statement has run, with the database it ran on.
 */
public interface SqlExecutedCallback {
	void onExecuted(SQLiteDatabase db);
}
