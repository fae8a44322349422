/*
 * Smartphone variant of the main activity. After the base onCreate it inflates the smartphone
 * layout, binds the shared container fields to its views, checks the launch intent for a push id,
 * and registers lifecycle callbacks. It then either shows the server config dialog in debug mode
 * or sends the app version.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app19088.R;
import com.telbero.android.lib.controller.Interface.SGMainView;
import com.telbero.android.lib.controller.SGLifecycleCallbacks;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

public class SGActivitySmartphone extends SGActivityMain implements SGMainView {
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_smartphone_main_layout);

		mainContentContainer = findViewById(R.id.flMainContentSmartphone);
		navigationBarContainer = findViewById(R.id.flNavigationBarSmartphone);
		menuBarContainer = findViewById(R.id.flMenuBarSmartphone);
		navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerSmartphone);
		splashScreenContainer = findViewById(
				R.id.sgSplashScreenContainerSmartphone);
		pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerSmartphone);
		// Runs after the containers are bound, so opening a push finds its views in place.
		checkPushMessage();

		getApplication().registerActivityLifecycleCallbacks(
				new SGLifecycleCallbacks(this));

		// On a first creation in debug mode with the preference at its default of 1, the dialog is
		// shown and the early return skips sendAppVersion, which then runs from
		// onServerConfigConfirmed.
		if (isDebugMode()) {
			if (getIntPreference("show_server_config_dialog", 1) == 1
					&& savedInstanceState == null) {
				SGServerConfigDialog serverConfigDialog = new SGServerConfigDialog();
				serverConfigDialog.show(getSupportFragmentManager(),
						"SGServerConfigDialog");
				return;
			} else {
				// Otherwise the stored server URL and app identifier are applied before the
				// version is sent.
				SGServerConfigDialog.setApiServerUrl(this, getStringPreference("sg_api_server_url"));
				SGServerConfigDialog.setAppIdentifier(getStringPreference("sg_app_identifier"));
			}
		}
		sendAppVersion();
	}

}
