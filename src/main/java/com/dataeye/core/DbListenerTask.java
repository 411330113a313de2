package com.dataeye.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * Hands the open database to the listener; DbTask.run passes it on.
 */
class DbListenerTask extends DbTask {
	public DbListenerTask(DbResultListener listener) {
		this.listener = listener;
	}

	public Object execute(SQLiteDatabase db) {
		// This task makes no result of its own, so the listener gets null and the open database.
		return null;
	}
}
