/*
 * On a successful email check, closes the checking dialog and goes on to registration; the
 * response body is not read.
 */
package com.talvazo.scanon.android;

import com.android.volley.Response;

class EmailCheckSuccessListener implements Response.Listener<String> {
    final RegistrationActivity registrationActivity;

    EmailCheckSuccessListener(RegistrationActivity registrationActivity) {
        this.registrationActivity = registrationActivity;
    }

    @Override
    public void onResponse(String emailId) {
        // Dismissal must come first, because register() replaces progressDialog with a new dialog
        // that a later dismiss would close.
        if (registrationActivity.progressDialog != null) {
            registrationActivity.progressDialog.dismiss();
        }
        registrationActivity.register();
    }
}
