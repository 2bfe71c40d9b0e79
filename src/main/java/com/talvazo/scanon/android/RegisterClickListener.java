/*
 * The register button only starts an email check; registration follows once
 * EmailCheckSuccessListener gets a success.
 */
package com.talvazo.scanon.android;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final RegistrationActivity registrationActivity;

    RegisterClickListener(RegistrationActivity registrationActivity) {
        this.registrationActivity = registrationActivity;
    }

    @Override
    public void onClick(View v) {
        registrationActivity.verifyEmail();
    }

}
