/*
 * Volley error callback for the GCM token post. It only logs the error message and leaves the
 * "sentTokenToServer" preference as it was.
 */
package com.talvazo.scanon.android.gcm;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.Response.ErrorListener;

class RegistrationErrorListener implements ErrorListener {

    final RegistrationIntentService service;

    RegistrationErrorListener(RegistrationIntentService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        VolleyLog.e("Error: ", volleyError.getMessage());
    }
}
