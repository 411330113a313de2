/*
 * Drives a repeating NotifyTask on its own HandlerThread. start and stop are synchronized on the
 * class and toggle running. NotifyTask reschedules itself only while running is true, using
 * shortIntervalMs while intervalAdaptive holds and a longer interval afterwards. NotifyTask reads
 * handler directly, so start must have created it first.
 */
package com.dataeye.core;

import android.os.Handler;
import android.os.HandlerThread;

public class NotifyScheduler {
	private static HandlerThread thread = null;

	static Handler handler = null;
	static final Runnable loopTask = new NotifyTask();

	static boolean running = false;
	public static int shortIntervalMs = 6000;
	public static int longIntervalMs = 60000;
	public static boolean intervalAdaptive = true;

	public static HandlerThread getThread() {
		try {
			if (thread == null) {
				thread = new HandlerThread("NotifyLoop");
			}
			if ((thread != null) && (!thread.isAlive())) {
				thread.start();
			}
			return thread;
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Removing pending callbacks before posting keeps at most one queued copy of loopTask.
	 * Restarting also brings back the short interval.
	 */
	public static synchronized void start() {
		if (!running) {
			getHandler().removeCallbacks(loopTask);
			getHandler().post(loopTask);
			running = true;
			intervalAdaptive = true;
		}
	}

	/**
	 * Only queued runs are removed. A run already in progress sees running false under the same
	 * lock and does not reschedule.
	 */
	public static synchronized void stop() {
		if (running) {
			getHandler().removeCallbacks(loopTask);
			running = false;
		}
	}

	private static Handler getHandler() {
		if (handler == null) {
			handler = new Handler(getThread().getLooper());
		}
		return handler;
	}
}
