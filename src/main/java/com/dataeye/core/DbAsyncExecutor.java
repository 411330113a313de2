/*
 * Runs database tasks one at a time on a single lazily started HandlerThread. submitTask,
 * executeSql and postTask first reserve a slot in pendingCount, capped at maxPending, and silently
 * drop the task when the cap is reached. DbTask.run gives the slot back when it finishes. execute
 * posts without checking the cap.
 */
package com.dataeye.core;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicInteger;

public class DbAsyncExecutor {

	private static HandlerThread thread = null;
	private static Handler handler = null;

	static AtomicInteger pendingCount = new AtomicInteger(0);
	private static int maxPending = 100;

	/**
	 * Creates the thread on first use and starts it if it is not yet alive. On an exception it
	 * returns null, and getHandler would then fail on getLooper.
	 */
	public static HandlerThread getThread() {
		try {
			if (thread == null) {
				thread = new HandlerThread("DBAsyncUtil_handler");
			}
			if (thread != null && !thread.isAlive()) {
				thread.start();
			}
			return thread;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	public static void submitTask(DbResultListener listener) {
		if (isQueueFull()) {
			return;
		}
		getHandler().post(new DbListenerTask(listener));
	}

	public static void execute(String sql, String path) {
		getHandler().post(new DbPathTask(path, sql));
	}

	public static void executeSql(String sql, Object[] args) {
		if (isQueueFull()) {
			return;
		}
		getHandler().post(new ExecSqlTask(sql, args));
	}

	/**
	 * The handler is bound to the worker thread's looper, so every posted task runs in order on
	 * that one thread.
	 */
	public static Handler getHandler() {
		if (handler == null) {
			handler = new Handler(getThread().getLooper());
		}
		return handler;
	}

	public static void postTask(DbResultListener listener) {
		if (isQueueFull()) {
			return;
		}
		getHandler().post(new DbListenerTask(listener));
	}

	/**
	 * Returns true without touching the counter once 100 tasks are pending. Otherwise it counts
	 * the caller's task as pending, so a false result obliges the caller to post a task whose run
	 * releases the slot.
	 */
	private static boolean isQueueFull() {
		int count = pendingCount.intValue();
		if (count >= maxPending) {
			return true;
		}
		pendingCount.incrementAndGet();
		return false;
	}
}
