/*
 * Opens NotificationsActivity for a result, using request code 103.
 */
package com.talvazo.scanon.android;

import android.content.Intent;
import android.view.View;

class HomeOpenNotificationsListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeOpenNotificationsListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, NotificationsActivity.class);
		// Passes the status "RECEIVED" rather than a search query, which is how
		// ActionsSearchListener opens the same screen.
		intent.putExtra("extras-app-message-status", "RECEIVED");
		activity.startActivityForResult(intent, 103);
	}
}
