package com.talvazo.scanon.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the link of a scanned code (string extra "url") in a web view.
 */
@SuppressLint("SetJavaScriptEnabled")
public class QrViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_qr_view);
		WebView qrView = (WebView) findViewById(R.id.qr_view);
		// The page's scripts run. The chrome client receives its progress and title events.
		qrView.getSettings().setJavaScriptEnabled(true);
		qrView.setWebChromeClient(new QrWebChromeClient(this, this));
		// Necessary to show the page instead of invoking a browser
		qrView.setWebViewClient(new WebViewClient());
		qrView.loadUrl(getIntent().getStringExtra("url"));
	}
}
