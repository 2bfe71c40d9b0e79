package com.talvazo.scanon.android.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The page's "Android" object.
 */
public class JsBridge {
	private final Activity activity;

	public JsBridge(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The form page calls this once the response is sent; the screen closes.
	 */
	@JavascriptInterface
	public void onResponseSent() {
		activity.finish();
	}
}
