/*
 * Turns a download started in a WebView into an ACTION_VIEW intent for its URL, started from
 * ResponseActivity.
 */
package com.talvazo.scanon.android;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class ResponseDownloadListener implements DownloadListener {
	final ResponseActivity activity;

	ResponseDownloadListener(ResponseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// An app that views the link handles the download.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		activity.startActivity(intent);
	}
}
