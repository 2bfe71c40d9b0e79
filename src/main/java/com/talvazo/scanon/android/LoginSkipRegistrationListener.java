/*
 * Records that the user skipped registration by storing true under "scanon-skip-registration" in
 * the app's preferences, then closes the login screen.
 */
package com.talvazo.scanon.android;

import android.view.View;

import com.talvazo.scanon.android.util.ScanonPrefs;

class LoginSkipRegistrationListener implements View.OnClickListener {
	final LoginActivity activity;
	
	LoginSkipRegistrationListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(final View view) {
        ScanonPrefs.putBoolean(activity.context, "scanon-skip-registration", true);
        activity.finish();
    }
}
