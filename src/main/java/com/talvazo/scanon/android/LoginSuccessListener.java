/*
 * After a successful login, closes the dialog, records the typed email and a logged-in flag in
 * ScanonPrefs, then opens the scanner.
 */
package com.talvazo.scanon.android;

import android.util.Log;
import android.widget.EditText;

import com.android.volley.Response;
import com.talvazo.scanon.android.util.ScanonPrefs;

class LoginSuccessListener implements Response.Listener<String> {
    final LoginActivity loginActivity;

    LoginSuccessListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onResponse(String userId) {
        if (loginActivity.progressDialog != null) {
            loginActivity.progressDialog.dismiss();
        }
        // The returned body is only logged; nothing from it is stored.
        Log.i(LoginActivity.TAG, "UserID generated:" + userId);
        try {

            // The email is read from the login field as it stands when the reply arrives.
            EditText emailText = (EditText) loginActivity.activity
                    .findViewById(R.id.login_email);

            ScanonPrefs.putString(loginActivity.activity,
                    "scanon-user-login-email", emailText.getText().toString());
            ScanonPrefs.putBoolean(loginActivity.activity,
                    "scanon-user-loggedin", true);
            // Runs last, so the scanner opens only after both preferences are written; if an
            // earlier step throws, it is skipped.
            loginActivity.openScanner();
        } catch (Exception e) {
        }

    }
}
