/*
 * Base of the app's screens: initialize stores the debug flag, server URL and app identifier and
 * takes the push handler, helpers read the default shared preferences and the SDK level, and the
 * back key first closes a visible push overlay.
 */
package com.telbero.android.lib.view;

import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.SGErrorReporter;
import com.telbero.android.lib.controller.SGPushHandler;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

public abstract class SGActivityAbstract extends FragmentActivity {

	// Static: the next screen reads it before its own initialize.
	private static boolean debugMode;

	protected String logTag = this.getClass().getSimpleName();
	protected Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
	protected SGErrorReporter errorReporter;
	protected SGPushHandler pushHandler;

	protected FrameLayout mainContentContainer;
	protected FrameLayout navigationBarContainer;
	protected FrameLayout menuBarContainer;
	protected ViewGroup navigationBarAndContentContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	protected SGPushOverlayContainer pushOverlayContainer;

	// The key, authority, version and tablet flag are not used.
	protected final void initialize(String key, String authority, String version,
			boolean debug, boolean isTablet, String appIdentifier, String apiServerUrl) {
		debugMode = debug;
		// Static settings that SGPushHandler reads when it builds URLs, so initialize must run
		// before a notification opens or the version is posted.
		SGServerConfigDialog.setApiServerUrl(this, apiServerUrl);
		SGServerConfigDialog.setAppIdentifier(appIdentifier);
		// Keyed by the application context, so every screen gets the same handler.
		this.pushHandler = SGPushHandler.getInstance(this);
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static boolean isSdkAtLeast(int version) {
		return Build.VERSION.SDK_INT >= version;
	}

	protected int getIntPreference(String key, int defaultValue) {
		// The default preferences, where the server dialog stores its settings under keys such as
		// show_server_config_dialog.
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(key, defaultValue);
	}

	protected String getStringPreference(String key) {
		// Null when the key has not been stored.
		return PreferenceManager.getDefaultSharedPreferences(this).getString(key, null);
	}

	/**
	 * Same signature as SGMainView's method, so a subclass that declares that interface needs
	 * nothing more.
	 */
	public SGPushOverlayContainer getPushOverlayContainer() {
		return this.pushOverlayContainer;
	}

	@Override
	public void onBackPressed() {
		// A visible push overlay is closed first.
		if (this.pushOverlayContainer != null
				&& this.pushOverlayContainer.getVisibility() == View.VISIBLE) {
			// Hidden, not removed: the WebView stays for the next showUrl.
			this.pushOverlayContainer.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
}
