/*
 * Reacts to a refreshed instance ID token. It marks the token as not yet sent, then starts
 * RegistrationIntentService to fetch, subscribe and post a new one.
 */
package com.talvazo.scanon.android.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.talvazo.scanon.android.util.ScanonPrefs;

public class ScanonInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        ScanonPrefs.putBoolean(this, "sentTokenToServer", false);
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
