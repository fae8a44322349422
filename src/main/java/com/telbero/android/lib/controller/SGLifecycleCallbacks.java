/*
 * Forwards resume and pause of one main screen to the application's push handler and unregisters
 * itself when that screen is destroyed; every other activity and event is ignored.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.Interface.SGMainView;

/**
 * Tells the push handler when its main screen resumes or pauses, until that screen is destroyed.
 */
public class SGLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	private final SGMainView mainView;

	public SGLifecycleCallbacks(SGMainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// An identity check: only the very object given as main view matches, so other screens of
		// the app pass through.
		if (activity == this.mainView) {
			SGPushHandler.getInstance(activity).onMainViewResumed(this.mainView);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (activity == this.mainView) {
			SGPushHandler.getInstance(activity).onMainViewPaused(this.mainView);
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (activity == this.mainView) {
			// After this the instance is inert; a new main screen needs its own callbacks
			// registered.
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
