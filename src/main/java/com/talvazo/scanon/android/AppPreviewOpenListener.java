/*
 * Opens ActionsActivity for an already installed action set and closes the preview. It builds the
 * same intent as AppPreviewLaunchListener but holds the activity directly.
 */
package com.talvazo.scanon.android;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class AppPreviewOpenListener implements View.OnClickListener {
	final AppPreviewActivity activity;

	private final JSONObject response;

	AppPreviewOpenListener(AppPreviewActivity activity, JSONObject response) {
		this.activity = activity;
		this.response = response;		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				ActionsActivity.class);
		intent.putExtra("response", response.toString());
		activity.startActivity(intent);
		// Finishing after startActivity takes the preview off the back stack.
		activity.finish();
	}

}
