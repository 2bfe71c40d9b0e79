/*
 * Volley success callback for the user-stamp request. It dismisses the progress dialog when one is
 * present and logs the server's response under UserStampActivity.TAG.
 */
package com.talvazo.scanon.android;

import android.util.Log;

class UserStampSaveListener implements com.android.volley.Response.Listener<String> {

	final UserStampActivity activity;

	UserStampSaveListener(UserStampActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {		
		// The null check covers a request started without a progress dialog.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		Log.i(UserStampActivity.TAG, "User details saved against the Action Set:" + response);
	}
}
