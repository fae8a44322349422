/*
 * Entry activity that picks the tablet or smartphone main activity by screen size, API level and
 * the isTabletApp resource, starts it, and finishes itself.
 */
package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app19088.R;

public class SGStartupPage extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int screenSize = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		boolean isTablet = false;

		// Example: an xlarge screen on API 11 or higher with isTabletApp false still opens the
		// smartphone activity.
		if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& this.getResources().getBoolean(R.bool.isTabletApp)) {
			isTablet = true;
		}

		if (isTablet) {
			launchActivity(new Intent(getBaseContext(),
					SGActivityTablet.class), null);
		} else {
			launchActivity(new Intent(getBaseContext(),
					SGActivitySmartphone.class), null);
		}
	}

	/**
	 * Starts the activity given by the intent and finishes this one.
	 */
	private void launchActivity(Intent intent, Bundle bundle) {
		if (intent != null) {
			startActivityForResult(intent, 0);
			// Finishing right after the start keeps this activity off the back stack, so back does
			// not return to it.
			finish();
		}
	}
}
