/*
 * Opens push pages in the overlay of the resumed main screen, keeping an id that arrives while
 * none is resumed, and posts the app version to the API server. The lifecycle callbacks set and
 * clear the resumed screen; URL and identifier come from the dialog's static settings.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.telbero.android.lib.controller.Interface.SGMainView;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

import java.io.IOException;

public class SGPushHandler {

	private static SGPushHandler instance;

	private final Context context;
	private SGMainView resumedMainView;
	/**
	 * Holds only the latest id: a second one while paused replaces the first.
	 */
	private String pendingNotificationId;

	private SGPushHandler(Context context) {
		this.context = context;
	}

	// One per app: a new application gets its own.
	public static synchronized SGPushHandler getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new SGPushHandler(context.getApplicationContext());
		}
		return instance;
	}

	// Shows the page on the resumed main screen, or keeps the id until one resumes.
	public void openNotification(String notificationId) {
		if (this.resumedMainView == null) {
			this.pendingNotificationId = notificationId;
			return;
		}
		this.resumedMainView.getPushOverlayContainer().showUrl(
				SGServerConfigDialog.getApiServerUrl() + "push/" + Uri.encode(notificationId)
						+ "?appIdentifier=" + Uri.encode(SGServerConfigDialog.getAppIdentifier()));
	}

	public void onMainViewResumed(SGMainView mainView) {
		this.resumedMainView = mainView;
		if (this.pendingNotificationId != null) {
			this.openNotification(this.pendingNotificationId);
			// Cleared after the call, which does not set it again because a screen is now resumed.
			this.pendingNotificationId = null;
		}
	}

	public void onMainViewPaused(SGMainView mainView) {
		// A late pause of an earlier screen does not clear a newer one already resumed.
		if (this.resumedMainView == mainView) {
			this.resumedMainView = null;
		}
	}

	public void setAppVersion(String versionName) {
		String url = SGServerConfigDialog.getApiServerUrl() + "appversion";
		String appIdentifier = SGServerConfigDialog.getAppIdentifier();
		new Thread(() -> {
			try {
				SGHttpPost.post(url, "appIdentifier", appIdentifier, "version", versionName);
			} catch (IOException e) {
				SGErrorReporter.getInstance(this.context).report(Log.ERROR, "setAppVersion failed: " + e, e);
			}
		}).start();
	}
}
