package com.dataeye.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * Runs one statement on the database file at a given path. It takes no slot in the pending-task
 * count, so it frees none.
 */
class DbPathTask implements Runnable {
	private final String path;
	private final String sql;

	public DbPathTask(String path, String sql) {
		this.path = path;
		this.sql = sql;
	}

	public void run() {
		SQLiteDatabase db = null;
		try {
			// Opens its own handle, not the shared one, and closes it whatever happens. Failures
			// are only logged.
			db = SQLiteDatabase.openOrCreateDatabase(path, null);
			db.execSQL(sql);
		} catch (Exception e) {
			LogUtil.log("execute sql on " + path + " fail , reason : " + e.getMessage(), e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
}
