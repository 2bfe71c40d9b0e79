/*
 * Opens AppsActivity from the home screen for a result.
 */
package com.talvazo.scanon.android;

import android.content.Intent;
import android.view.View;

class HomeOpenAppsListener implements View.OnClickListener {
	final HomeActivity activity;
	
	HomeOpenAppsListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				AppsActivity.class);
		// Request code 101 sets this launch apart from the other home launches, which use 102,
		// 103, 201 and 202.
		activity.startActivityForResult(intent, 101);
	}
}
