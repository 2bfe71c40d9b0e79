package com.talvazo.scanon.android;

import android.webkit.DownloadListener;

class ResponseDownloadListener implements DownloadListener {
	final ResponseActivity activity;

	ResponseDownloadListener(ResponseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
	}
}
