/*
 * Lets the push handler reach the overlay of a main screen.
 */
package com.telbero.android.lib.controller.Interface;

import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;

public interface SGMainView {

	SGPushOverlayContainer getPushOverlayContainer();
}
