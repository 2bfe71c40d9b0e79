/*
 * Collects a user stamp form and posts it. onCreate reads the stamp id from the intent into
 * userStampId; the share button's ShareClickListener passes it to submitUserStamp, which merges it
 * with the form fields and queues a POST with default headers. UserStampSaveListener and
 * UserStampErrorListener receive the outcome, and progressDialog is replaced on each submission.
 */
package com.talvazo.scanon.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.talvazo.scanon.android.util.ApiUrls;
import com.talvazo.scanon.android.util.HeaderParamsRequest;
import com.talvazo.scanon.android.util.Validator;

import java.util.HashMap;
import java.util.Map;

public class UserStampActivity extends Activity {

    static final String TAG = UserStampActivity.class.getSimpleName();
    ProgressDialog progressDialog;
    Activity activity;
    /**
     * Stays 0 when the intent has no "intent-user-stamp" extra.
     */
    long userStampId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userstamp);
        activity = this;
        Log.d(TAG, "Loading User Stamp Activity");

        Bundle bundle = getIntent().getExtras();
        // the id may come as a long or as its text
        if (bundle.get("intent-user-stamp") != null) {
            // For example, a Long 42 or the String "42" both become "42" and parse to 42; text
            // that is not a number throws NumberFormatException.
            userStampId = Long.parseLong(String.valueOf(bundle.get("intent-user-stamp")));
        }
        Button share = (Button) findViewById(R.id.btn_us_share);
        share.setOnClickListener(new ShareClickListener(this));
    }

    final void submitUserStamp(long usId) {
        String urlString = ApiUrls.userTokenUrl(this);

        // Form values are read at submit time, and the id goes into the same map as the form
        // fields.
        Map<String, String> params = buildUserStampParams();
        params.put("userStampId", String.valueOf(usId));
        HeaderParamsRequest jsonReq = new HeaderParamsRequest(
                Request.Method.POST, urlString, new UserStampSaveListener(this),
                new UserStampErrorListener(this), params,
                Validator.buildDefaultParams(activity));
        jsonReq.setShouldCache(false);
        // One retry; with multiplier 1.0 Volley adds the timeout to itself, so the first try waits
        // 10000 ms and the retry 20000 ms.
        int socketTimeout = 10000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1, 1.0f);
        jsonReq.setRetryPolicy(policy);
        // Each submission builds its own request queue.
        Volley.newRequestQueue(this).add(jsonReq);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Registering... Please wait...");
        progressDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        item.getItemId();
        // Every item, including those inflated from R.menu.actions, goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private Map<String, String> buildUserStampParams() {
        EditText userNameText = (EditText) findViewById(R.id.et_us_user_name);
        EditText userEmailText = (EditText) findViewById(R.id.et_us_user_email);
        EditText userPhoneText = (EditText) findViewById(R.id.et_us_user_phone);
        EditText userAdditionalDetailsText = (EditText) findViewById(R.id.et_us_user_addtional_details);
        Spinner userProfessionSpinner = (Spinner) findViewById(R.id.sp_us_user_profession);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userName", userNameText.getText().toString());
        params.put("userEmail", userEmailText.getText().toString());
        params.put("userPhone", userPhoneText.getText().toString());
        params.put("userAdditionalDetails", userAdditionalDetailsText.getText().toString());
        // The spinner's selected item is sent as its toString text.
        params.put("userProfession", userProfessionSpinner.getSelectedItem().toString());
        return params;
    }
}
