/*
 * Runs GCM registration on the IntentService worker thread. It fetches an instance ID token,
 * subscribes it to each entry of TOPICS, then posts it to the app server through Volley. An
 * exception in the fetch or the subscriptions clears "sentTokenToServer" and sets tokenFailed,
 * which TokenRegistrationListener checks before marking the token as sent. A local
 * "registrationComplete" broadcast ends every run.
 */
package com.talvazo.scanon.android.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.talvazo.scanon.android.util.ApiUrls;
import com.talvazo.scanon.android.util.HeaderParamsRequest;
import com.talvazo.scanon.android.util.ScanonPrefs;
import com.talvazo.scanon.android.util.Validator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global","talvazo","scanon"};
    /**
     * Shared with TokenRegistrationListener and reset at the start of each intent, so an earlier
     * failure does not block a later success.
     */
    boolean tokenFailed = false;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        tokenFailed = false;
        try {
            // "GCM" is the instance ID scope for GCM tokens.
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
            Log.i(TAG, "GCM Registration Token received");

            // Subscribing comes before the server post, so a subscription IOException skips the
            // post and goes straight to the catch block.
            subscribeToTopics(token);

            sendTokenToServer(token);

        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            ScanonPrefs.putBoolean(this, "sentTokenToServer", false);
            tokenFailed = true;
        }

        // Notify listeners that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // This sits outside the try, so it fires on failure too. The Volley post is asynchronous,
        // so this broadcast can arrive before the server has answered.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Registers the GCM token with the app's server.
     *
     * @param token The new token.
     */
    private void sendTokenToServer(String token) {
        String url = ApiUrls.gcmRegisterUrl(this);

        // The token travels in the POST form body through buildTokenParams, while Validator's
        // default fields go in as HTTP headers.
        HeaderParamsRequest stringRequest = new HeaderParamsRequest(Request.Method.POST, url,
                new TokenRegistrationListener(this, token), new RegistrationErrorListener(this), buildTokenParams(token), Validator.buildDefaultParams(this));
        stringRequest.setShouldCache(false);
        // The first attempt times out after 10000 ms, and there is one retry. Its timeout grows by
        // 10000 * 1.0, to 20000 ms.
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1.0F));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    private Map buildTokenParams(String token) {
        Map params = new HashMap();
        params.put("gcmToken", token);
        return params;
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeToTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);

        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }

    }

}
