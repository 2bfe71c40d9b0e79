/*
 * Opens the history screen on a long click, using request code 102.
 */
package com.talvazo.scanon.android;

import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.history.HistoryActivity;

class HomeOpenHistoryListener implements View.OnLongClickListener {
	final HomeActivity activity;

	HomeOpenHistoryListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent(activity, HistoryActivity.class);
		activity.startActivityForResult(intent, 102);
		// Returning true marks the long click as consumed, so no ordinary click follows it.
		return true;
	}
}
