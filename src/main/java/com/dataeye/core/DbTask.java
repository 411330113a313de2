/*
 * Base for a database job run on the executor thread. run opens a database through DatabaseManager
 * and calls the subclass's execute. If a listener is set, it receives the result and the database.
 * The finally block then releases the pending slot and closes cursor and database.
 */
package com.dataeye.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

abstract class DbTask implements Runnable {
	protected Cursor cursor;
	protected SQLiteDatabase database;
	public DbResultListener listener;

	public abstract Object execute(SQLiteDatabase db);

	/**
	 * Closes the cursor before handing the database back to DatabaseManager. Exceptions are
	 * printed and swallowed, so the finally block in run does not throw.
	 */
	public void closeResources(SQLiteDatabase database, Cursor cursor) {
		try {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				DatabaseManager.getInstance().closeDatabase(database);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void run() {
		try {
			database = DatabaseManager.getInstance().openDatabase();
			if (listener != null)
				listener.onResult(execute(database), database);
			else
				execute(database);
		} catch (Throwable e) {
			// Catching Throwable keeps one failing task, or a failing listener, from killing the
			// shared worker thread.
			e.printStackTrace();
		} finally {
			DbAsyncExecutor.pendingCount.decrementAndGet();
			closeResources(database, cursor);
		}
	}
}
