/*
 * Posts error reports as form fields to a set URL on a background thread, dropping those below a
 * set level; one instance is kept per application context, and subclasses reuse the post and the
 * context.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * Reports the library's own failures.
 */
public class SGErrorReporter {

	private static SGErrorReporter instance;

	protected final Context context;
	private String reportUrl;
	/**
	 * Zero until set, so every level passes; Log.VERBOSE is 2 and Log.ERROR is 6.
	 */
	private int logLevel;

	protected SGErrorReporter(Context context) {
		this.context = context;
	}

	// One per app: a new application gets its own.
	public static synchronized SGErrorReporter getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new SGErrorReporter(context.getApplicationContext());
		}
		return instance;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	// From the level set on (Log's levels).
	public void report(int level, String message, Throwable throwable) {
		// With the level set to Log.ERROR (6), a Log.WARN (5) report is dropped and a Log.ERROR
		// one is posted.
		if (level >= this.logLevel) {
			this.post("app", this.context.getPackageName(), "level", String.valueOf(level),
					"message", message, "trace", Log.getStackTraceString(throwable));
		}
	}

	// Posts on a background thread; a failure is only logged.
	protected Thread post(String... namesAndValues) {
		// Copied now, so a later setReportUrl cannot change this post.
		String url = this.reportUrl;
		Thread thread = new Thread(() -> {
			try {
				SGHttpPost.post(url, namesAndValues);
			} catch (IOException e) {
				Log.w(this.getClass().getSimpleName(), "report failed", e);
			}
		});
		thread.start();
		return thread;
	}
}
