/*
 * Sends an uncaught exception's stack trace to the inherited report URL, waits for that post to
 * end, then passes the thread and throwable to the handler that was default when this instance was
 * built.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

/**
 * Reports an uncaught exception, then hands it on to the handler that was the default before.
 */
public class SGCrashReporter extends SGErrorReporter implements Thread.UncaughtExceptionHandler {

	private static SGCrashReporter instance;

	/**
	 * Read at construction, so installing this instance as default afterwards cannot make it its
	 * own previous handler.
	 */
	private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

	private SGCrashReporter(Context context) {
		super(context);
	}

	// One per app: a new application gets its own.
	public static synchronized SGCrashReporter getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new SGCrashReporter(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// Posted off this thread, which may be the main one, and waited for.
		try {
			this.post("app", this.context.getPackageName(), "trace", Log.getStackTraceString(throwable)).join();
		} catch (InterruptedException e) {
			// handed on all the same
		}
		// Null when no default was set; the exception then ends here.
		if (this.previousHandler != null) {
			this.previousHandler.uncaughtException(thread, throwable);
		}
	}
}
