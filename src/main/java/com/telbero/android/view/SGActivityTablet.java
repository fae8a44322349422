/*
 * Tablet variant of the main activity, mirroring the smartphone one except for its layout and view
 * ids.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app19088.R;
import com.telbero.android.lib.controller.Interface.SGMainView;
import com.telbero.android.lib.controller.SGLifecycleCallbacks;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

public class SGActivityTablet extends SGActivityMain implements SGMainView {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_tablet_main_layout);

		mainContentContainer = findViewById(R.id.flMainContentTablet);
		navigationBarContainer = findViewById(R.id.flNavigationBarTablet);
		menuBarContainer = findViewById(R.id.flMenuBarTablet);
		navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerTablet);
		splashScreenContainer = findViewById(
				R.id.sgSplashScreenContainerTablet);
		
		// Bound before checkPushMessage below, so a push opened at startup finds this container
		// set.
		pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerTablet);
		checkPushMessage();

		getApplication().registerActivityLifecycleCallbacks(
				new SGLifecycleCallbacks(this));
		
		// When a first debug launch shows the dialog, the return below defers sendAppVersion to
		// onServerConfigConfirmed; on recreation or after opting out, the saved server settings
		// are applied and the version is sent here.
		if (isDebugMode()) {
			if (getIntPreference("show_server_config_dialog", 1) == 1
					&& savedInstanceState == null) {
				final SGServerConfigDialog serverConfigDialog = new SGServerConfigDialog();
				serverConfigDialog.show(getSupportFragmentManager(),
						"SGServerConfigDialog");
				return;
			} else {
				SGServerConfigDialog.setApiServerUrl(this, getStringPreference("sg_api_server_url"));
				SGServerConfigDialog.setAppIdentifier(getStringPreference("sg_app_identifier"));
			}
		}
		sendAppVersion();
	}
	
}
