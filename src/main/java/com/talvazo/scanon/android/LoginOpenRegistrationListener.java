/*
 * Moves from the login screen to registration.
 */
package com.talvazo.scanon.android;

import android.content.Intent;
import android.view.View;

class LoginOpenRegistrationListener implements View.OnClickListener {
	final LoginActivity activity;
	
	LoginOpenRegistrationListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View view) {
		// The intent is built with the application context. Finishing the login activity
		// afterwards means back from registration does not return to login.
		Intent intent = new Intent(activity.getApplicationContext(),
				RegistrationActivity.class);
		activity.startActivity(intent);
		activity.finish();
    }
}
