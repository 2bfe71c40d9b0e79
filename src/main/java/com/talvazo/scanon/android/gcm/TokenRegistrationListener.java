/*
 * Volley success callback for the token post; the response body is cast to String and compared
 * with the token that was sent.
 */
package com.talvazo.scanon.android.gcm;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.talvazo.scanon.android.util.ScanonPrefs;

class TokenRegistrationListener implements Listener {

    private final String token;
    final RegistrationIntentService service;

    TokenRegistrationListener(RegistrationIntentService service, String token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public void onResponse(Object response) {
        onTokenRegistered((String) response);
    }

    public void onTokenRegistered(String token) {
        Log.i("RegIntentService", "GCM Token registered");
        // The flag is set only when the body equals the posted token exactly and the service
        // recorded no failure; otherwise the flag keeps its current value.
        if (token.equals(this.token) && !service.tokenFailed) {
            ScanonPrefs.putBoolean(service, "sentTokenToServer", true);
        }
    }
}
