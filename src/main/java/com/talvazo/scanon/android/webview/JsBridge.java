package com.talvazo.scanon.android.webview;

import android.app.Activity;

public class JsBridge {
	private final Activity activity;

	public JsBridge(Activity activity) {
		this.activity = activity;
	}
}
