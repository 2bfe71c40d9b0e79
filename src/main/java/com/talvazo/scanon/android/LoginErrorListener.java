/*
 * Handles any failed login request the same way: logs Volley's message, closes the progress dialog
 * if one exists and shows a fixed long toast, whatever the status code.
 */
package com.talvazo.scanon.android;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity loginActivity;

    LoginErrorListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.e("Error: ", error.getMessage());
        // Null if no request has shown a dialog yet.
        if (loginActivity.progressDialog != null) {
            loginActivity.progressDialog.dismiss();
        }
        Toast.makeText(loginActivity.activity.getApplicationContext(), "Unable to reach server. Skip and re-try later.",
                Toast.LENGTH_LONG).show();
    }
}
