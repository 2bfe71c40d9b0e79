/*
 * Starts the ZXing CaptureActivity scanner with request code 202, so the scan result returns to
 * the home activity's onActivityResult.
 */
package com.talvazo.scanon.android;

import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;

class HomeOpenScannerListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeOpenScannerListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,CaptureActivity.class);
		activity.startActivityForResult(intent, 202);
	}
}
