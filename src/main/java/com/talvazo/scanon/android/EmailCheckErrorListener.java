/*
 * Handles a failed email check: with no HTTP reply it shows a reachability toast, on a 400 reply
 * it shows the server's message and flags the email field, and in every case it then closes the
 * activity's progress dialog.
 */
package com.talvazo.scanon.android;

import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

class EmailCheckErrorListener implements Response.ErrorListener {
    final RegistrationActivity registrationActivity;

    EmailCheckErrorListener(RegistrationActivity registrationActivity, EditText emailText) {
        this.registrationActivity = registrationActivity;
        this.emailText = emailText;
    }

    /**
     * The field the checked email was read from, so the error mark lands where the user typed.
     */
    private final EditText emailText;

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // Volley leaves networkResponse null when no reply arrived, such as on a timeout or with
        // no connection.
        if (response == null) {
            Toast.makeText(registrationActivity.activity.getApplicationContext(), "Unable to reach Scan On. Retry to fetch latest content",
                    Toast.LENGTH_LONG).show();
        } else if (response != null && response.data != null) {
            // Only 400 is handled; any other status goes straight on to closing the dialog with no
            // message.
            switch (response.statusCode) {
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    // HTTP Status Code: 400 Bad Request

                    String msg = registrationActivity.getJsonString(new String(response.data), "message");
                    // getJsonString returns null when the body is not JSON or has no "message", so
                    // the toast is skipped but the field error still shows.
                    if (msg != null) {
                        registrationActivity.showToast(msg);
                    }
                    emailText.setError("Invalid Email ID");
                    emailText.requestFocus();
            }
        }
        if (registrationActivity.progressDialog != null) {
            registrationActivity.progressDialog.dismiss();
        }
    }

}
