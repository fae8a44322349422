/*
 * Keeps the API server URL and app identifier in process-wide statics and, as a dialog, lets the
 * user edit both plus a show-at-start flag. OK stores all three in the default preferences,
 * updates the statics and tells the hosting activity; cancel only tells it.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for the API server settings in debug builds, and holds those that the library uses.
 */
public class SGServerConfigDialog extends DialogFragment {

	/**
	 * Null until set; shared by every screen in the process.
	 */
	private static String apiServerUrl;
	private static String appIdentifier;

	public static void setApiServerUrl(Context context, String url) {
		apiServerUrl = url;
	}

	public static String getApiServerUrl() {
		return apiServerUrl;
	}

	public static void setAppIdentifier(String identifier) {
		appIdentifier = identifier;
	}

	public static String getAppIdentifier() {
		return appIdentifier;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The hosting activity must implement ServerConfigDialogListener, or either button's cast
		// fails.
		Context context = this.getActivity();
		EditText urlField = new EditText(context);
		urlField.setText(apiServerUrl);
		EditText identifierField = new EditText(context);
		identifierField.setText(appIdentifier);
		CheckBox showAgainBox = new CheckBox(context);
		showAgainBox.setText("Show at start");
		// Checked by default, so OK without changes stores 1.
		showAgainBox.setChecked(true);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Child order URL, identifier, check box is what the test reads by index.
		layout.addView(urlField);
		layout.addView(identifierField);
		layout.addView(showAgainBox);

		return new AlertDialog.Builder(context).setTitle("Server settings").setView(layout)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					String url = urlField.getText().toString();
					String identifier = identifierField.getText().toString();
					// Stored where the screens read them on their next start.
					PreferenceManager.getDefaultSharedPreferences(context).edit()
							.putString("sg_api_server_url", url)
							.putString("sg_app_identifier", identifier)
							.putInt("show_server_config_dialog", showAgainBox.isChecked() ? 1 : 0)
							.apply();
					// The statics are set before the listener runs, so it already sees the new
					// values.
					setApiServerUrl(context, url);
					setAppIdentifier(identifier);
					((ServerConfigDialogListener) context).onServerConfigConfirmed();
				})
				.setNegativeButton(android.R.string.cancel, (dialog, which) ->
						((ServerConfigDialogListener) context).onServerConfigCancelled())
				.create();
	}
}
