/*
 * Database task that runs one SQL statement, with bind arguments when they are given, and returns
 * no result.
 */
package com.dataeye.core;

import android.database.sqlite.SQLiteDatabase;

class ExecSqlTask extends DbTask {
	private Object[] bindArgs;
	private SqlExecutedCallback callback;
	private String sql;

	public ExecSqlTask(String sql, Object[] bindArgs) {
		this.sql = sql;
		this.bindArgs = bindArgs;
	}

	public Object execute(SQLiteDatabase db) {
		// A null bindArgs selects the execSQL overload that takes no arguments.
		if (bindArgs == null) {
			db.execSQL(sql);
		} else {
			db.execSQL(sql, bindArgs);
		}
		if (callback != null)
			callback.onExecuted(db);
		return null;
	}
}
