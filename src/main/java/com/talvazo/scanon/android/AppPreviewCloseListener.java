/*
 * Closes the app preview by finishing its activity when the view is clicked.
 */
package com.talvazo.scanon.android;

import android.view.View;

class AppPreviewCloseListener implements View.OnClickListener {
	final AppPreviewActivity activity;
	
	AppPreviewCloseListener(AppPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
