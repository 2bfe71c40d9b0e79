package com.talvazo.scanon.android.gcm;

import android.util.Log;

import com.a.a.v;
import com.talvazo.scanon.android.util.ScanonPrefs;

class TokenRegistrationListener implements v {

    private final String token;
    final RegistrationIntentService service;

    TokenRegistrationListener(RegistrationIntentService service, String token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public void a(Object o) {
        onTokenRegistered((String) o);
    }

    public void onTokenRegistered(String token) {
        Log.i("RegIntentService", "GCM Token registered");
        if (token.equals(this.token) && !service.tokenFailed) {
            ScanonPrefs.putBoolean2(service, "sentTokenToServer", true);
        }
    }
}
