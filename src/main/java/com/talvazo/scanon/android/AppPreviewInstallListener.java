/*
 * Installs the previewed action set from its JSON response on click. It then hides the install
 * button and shows an open button that launches the newly installed set.
 */
package com.talvazo.scanon.android;

import android.view.View;
import android.widget.Toast;

import com.talvazo.scanon.android.startup.DefaultAppsInstaller;

import org.json.JSONObject;

class AppPreviewInstallListener implements View.OnClickListener {
	final AppPreviewActivity activity;

	private final JSONObject response;

	AppPreviewInstallListener(AppPreviewActivity activity, JSONObject response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onClick(View v) {
		DefaultAppsInstaller appInstaller = new DefaultAppsInstaller(activity);
		// importActionSet receives the stored response, with true as its flag.
		appInstaller.importActionSet(response, true);
		Toast.makeText(activity, "App installed successfully.",
				Toast.LENGTH_LONG).show();
		activity.installButton.setVisibility(View.GONE);
		activity.openButton.setVisibility(View.VISIBLE);
		// The open button's listener is created only after the install, and it reaches the
		// activity through this listener's activity field.
		activity.openButton.setOnClickListener(new AppPreviewLaunchListener(this, response));		
	}	
}
