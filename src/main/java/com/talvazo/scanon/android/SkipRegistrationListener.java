/*
 * Lets the user skip sign-up by storing a true "scanon-skip-registration" preference and closing
 * registration without saving user details or opening the scanner.
 */
package com.talvazo.scanon.android;

import android.view.View;

import com.talvazo.scanon.android.util.ScanonPrefs;

class SkipRegistrationListener implements View.OnClickListener {
    final RegistrationActivity registrationActivity;

    SkipRegistrationListener(RegistrationActivity registrationActivity) {
        this.registrationActivity = registrationActivity;
    }

    @Override
    public void onClick(View v) {
        ScanonPrefs.putBoolean(registrationActivity.activity,
                "scanon-skip-registration", true);
        registrationActivity.finish();
    }

}
