/*
 * Shows a URL in a WebView created on first use and makes the container visible.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class SGPushOverlayContainer extends FrameLayout {

	private WebView webView;

	public SGPushOverlayContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showUrl(String url) {
		// Only one WebView is ever added, so it stays child 0.
		if (this.webView == null) {
			this.webView = new WebView(this.getContext());
			this.addView(this.webView);
		}
		this.webView.loadUrl(url);
		this.setVisibility(VISIBLE);
	}
}
