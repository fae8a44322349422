/*
 * Shared base for the tablet and smartphone activities. onCreate sets up crash reporting (outside
 * debug mode) and error reporting at ERROR level, works out the tablet flag, and passes resource
 * values to initialize, all before calling super.onCreate. Subclasses call checkPushMessage once
 * their views are bound, and onNewIntent calls it again when a notification reaches a running
 * instance. A static last id stops the same push from being opened twice. sendAppVersion reads the
 * installed version name and hands it to the push handler.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app19088.R;
import com.telbero.android.constants.SGAppConstants;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.SGCrashReporter;
import com.telbero.android.lib.controller.SGErrorReporter;
import com.telbero.android.lib.controller.SGPushHandler;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialogListener;

public class SGActivityMain extends SGActivityAbstract implements SGAppConstants, ServerConfigDialogListener {

	/**
	 * Static, so it is shared by every instance and survives activity recreation for as long as
	 * the process lives.
	 */
	private static String lastNotificationId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// In debug mode no default uncaught-exception handler is installed, so crashes go to the
		// platform default.
		if (!isDebugMode()) {
			uncaughtExceptionHandler = SGCrashReporter.getInstance(this);
			((SGCrashReporter) uncaughtExceptionHandler).setReportUrl("https://api.appvendor.example/applog/crash");
			Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
		}

		errorReporter = SGErrorReporter.getInstance(this);
		errorReporter.setReportUrl("https://api.appvendor.example/applog/error");
		errorReporter.setLogLevel(Log.ERROR);

		boolean isTablet = false;

		// Same test as GcmIntentService and SGStartupPage, so the flag given to initialize matches
		// the activity class that was launched.
		if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
				&& SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)
				&& getResources().getBoolean(R.bool.isTabletApp)) {
			isTablet = true;
		}

		boolean debug = getResources().getBoolean(R.bool.debug);
		String appIdentifier = getResources().getString(R.string.appIdentifier);
		String apiUrl = getResources().getString(R.string.apiUrl);

		initialize(
				"testTesttest",
				SGClientContentProvider.getAuthority(),
				"1.1.5", debug, isTablet,
				appIdentifier,
				apiUrl);

		super.onCreate(savedInstanceState);
	}



	/**
	 * Returns true only when it opens an id that differs from the last one opened. It returns
	 * false with no extras, no "telbero" value, or a repeat of the last id.
	 */
	protected final boolean checkPushMessage() {
		boolean newNotificationOpen = false;
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String notificationId = extras.getString("telbero");
			if (notificationId != null) {
				
				// Example: a first intent with id "42" opens it and stores "42"; a later intent
				// carrying "42" again lands here and the method returns false.
				if( lastNotificationId!=null && notificationId.equals(lastNotificationId)){
					// notification was already opened
				} else {
					if(isDebugMode()){
						Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
					}
					
					// set last opened notification
					lastNotificationId=notificationId;
					
					pushHandler.openNotification(notificationId);
					newNotificationOpen=true;
				}
			}else{
				// Reached when extras exist but hold no push id; only a warning is logged.
				Log.w(logTag, "checkPushMessage => no notification found with id: "+notificationId);
			}
		}
		return newNotificationOpen;
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * If the package lookup fails, versionName stays null and null is passed to setAppVersion.
	 */
	protected final void sendAppVersion() {
		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Gets the handler itself when none has been set yet, so this also works when called from
		// the dialog callback.
		if (pushHandler == null) {
			pushHandler = SGPushHandler.getInstance(this);
		}
		if (pushHandler != null) {
			pushHandler.setAppVersion(versionName);
		}
	}
	
	@Override
	public final void onServerConfigConfirmed() {
		sendAppVersion();
	}

	@Override
	public final void onServerConfigCancelled() {
		// Cancelling the server config dialog acts like pressing back.
		onBackPressed();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes getIntent inside checkPushMessage see this new push
		// instead of the intent that first started the activity.
		setIntent(intent);
		checkPushMessage();
	}
}
