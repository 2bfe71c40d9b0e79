/*
 * Launches ActionsActivity for an action set that was just installed, then closes the preview. It
 * reaches the preview activity through the install listener that created it.
 */
package com.talvazo.scanon.android;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class AppPreviewLaunchListener implements View.OnClickListener {
	final AppPreviewInstallListener installer;

	private final JSONObject response;

	AppPreviewLaunchListener(AppPreviewInstallListener installer,
			JSONObject response) {
		this.installer = installer;
		this.response = response;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(installer.activity,
				ActionsActivity.class);
		// The JSON travels in its string form under the extra "response".
		intent.putExtra("response", response.toString());
		installer.activity.startActivity(intent);
		installer.activity.finish();
	}
}
