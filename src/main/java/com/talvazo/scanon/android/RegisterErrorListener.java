/*
 * Handles any failed registration request: logs Volley's message, closes the registering dialog if
 * present and shows one fixed long toast, whatever the error kind or status.
 */
package com.talvazo.scanon.android;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class RegisterErrorListener implements Response.ErrorListener {
    final RegistrationActivity registrationActivity;

    RegisterErrorListener(RegistrationActivity registrationActivity) {
        this.registrationActivity = registrationActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.e("Error: ", error.getMessage());
        // Null only if no request has shown a dialog on this activity.
        if(registrationActivity.progressDialog != null) {
            registrationActivity.progressDialog.dismiss();
        }
        Toast.makeText(registrationActivity.activity.getApplicationContext(), "Unable to reach server. Skip and re-try later.",
                Toast.LENGTH_LONG).show();
    }

}
