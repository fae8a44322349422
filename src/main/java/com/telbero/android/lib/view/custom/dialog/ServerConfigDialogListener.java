/*
 * Callbacks the server dialog calls on its hosting activity for OK and cancel.
 */
package com.telbero.android.lib.view.custom.dialog;

public interface ServerConfigDialogListener {

	void onServerConfigConfirmed();

	void onServerConfigCancelled();
}
