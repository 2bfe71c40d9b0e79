/*
 * Volley error callback for the user-stamp request. It logs the error, dismisses the progress
 * dialog if one exists and shows a long toast asking the user to retry later.
 */
package com.talvazo.scanon.android;

import android.widget.Toast;

class UserStampErrorListener implements com.android.volley.Response.ErrorListener {
	final UserStampActivity activity;
	
	UserStampErrorListener(UserStampActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
		com.android.volley.VolleyLog.e("Error: ", error.getMessage());
        if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
        }
        // The toast uses the application context of activity.activity.
        Toast.makeText(activity.activity.getApplicationContext(),"Unable to reach server. Skip and re-try later.", Toast.LENGTH_LONG).show();
    }
}
