/*
 * After registration succeeds, closes the dialog, saves the entered full name and email plus a
 * logged-in flag in ScanonPrefs, and opens the scanner, which also finishes registration.
 */
package com.talvazo.scanon.android;

import android.util.Log;
import android.widget.EditText;

import com.android.volley.Response;
import com.talvazo.scanon.android.util.ScanonPrefs;

class RegisterSuccessListener implements Response.Listener<String> {
    final RegistrationActivity registrationActivity;

    RegisterSuccessListener(RegistrationActivity registrationActivity) {
        this.registrationActivity = registrationActivity;
    }

    @Override
    public void onResponse(String userId) {
        if(registrationActivity.progressDialog != null) {
            registrationActivity.progressDialog.dismiss();
        }
        // The returned body is only logged, not stored.
        Log.i(RegistrationActivity.TAG, "UserID generated:" + userId);
        try {
            // Both values are read from the live form when the reply arrives.
            EditText fullNameText = (EditText) registrationActivity.activity
                    .findViewById(R.id.reg_fullname);
            EditText emailText = (EditText) registrationActivity.activity
                    .findViewById(R.id.reg_email);

            ScanonPrefs.putString(registrationActivity.activity,
                    "scanon-user-display-name", fullNameText.getText()
                    .toString());
            ScanonPrefs.putString(registrationActivity.activity,
                    "scanon-user-login-email", emailText.getText().toString());
            // Written last among the preferences, right before openScanner; if an earlier step
            // throws, neither the flag nor the scanner happens.
            ScanonPrefs.putBoolean(registrationActivity.activity,
                    "scanon-user-loggedin", true);
            registrationActivity.openScanner();
        } catch (Exception e) {
        }

    }
}
