package com.dataeye.core;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The agent's one database file. It is opened by the first user and closed when the last user
 * hands it back.
 */
public class DatabaseManager {
	private static final String DB_NAME = "dc_agent.db";
	private static DatabaseManager instance;

	private SQLiteDatabase database;
	private int openCount;

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		// Only the first user opens the file. Later users share the same handle.
		if (openCount == 0) {
			SQLiteOpenHelper helper = new SQLiteOpenHelper(AgentCore.getContext(), DB_NAME, null, 1) {
				public void onCreate(SQLiteDatabase db) {
				}

				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			database = helper.getWritableDatabase();
		}
		openCount++;
		return database;
	}

	public synchronized void closeDatabase(SQLiteDatabase db) {
		// Closes past zero are ignored. The file closes only when the count returns to zero,
		// whichever handle is passed.
		if (openCount > 0 && --openCount == 0) {
			database.close();
		}
	}
}
