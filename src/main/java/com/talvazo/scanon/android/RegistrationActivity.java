/*
 * Drives sign-up. The register button calls verifyEmail, a GET that checks the typed email; its
 * success listener calls register, which POSTs the form fields, and that listener saves the user
 * and calls openScanner. Both requests share the progressDialog field, which each call replaces
 * and the listeners dismiss, and the activity field, through which the listeners reach views and
 * context.
 */
package com.talvazo.scanon.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.client.android.CaptureActivity;
import com.talvazo.scanon.android.util.ApiUrls;
import com.talvazo.scanon.android.util.HeaderParamsRequest;
import com.talvazo.scanon.android.util.ScanonPrefs;
import com.talvazo.scanon.android.util.Validator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends Activity {

	static final String TAG = RegistrationActivity.class.getSimpleName();
	ProgressDialog progressDialog;
	/**
	 * Set to this in onCreate; listeners reach views and the context through it.
	 */
	Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_registration);
		activity = this;
		TextView login = (TextView) findViewById(R.id.link_to_login);
		login.setOnClickListener(new LoginLinkListener(this));
		TextView skip = (TextView) findViewById(R.id.link_to_skip);
		skip.setOnClickListener(new SkipRegistrationListener(this));
		Button register = (Button) findViewById(R.id.btnRegister);
		register.setOnClickListener(new RegisterClickListener(this));
	}

	final void verifyEmail() {
		EditText emailText = (EditText) activity.findViewById(R.id.reg_email);

		String urlString = ApiUrls.validateEmailUrl(this, emailText.getText()
				.toString());
		// The error listener gets the email field so it can mark that field on a 400 reply.
		StringRequest jsonReq = new StringRequest(Request.Method.GET, urlString,
				new EmailCheckSuccessListener(this), new EmailCheckErrorListener(this, emailText));
		// Turns off Volley's cache so each check reaches the server.
		jsonReq.setShouldCache(false);
		int socketTimeout = 10000;
		// One retry; with multiplier 1.0 Volley adds the current timeout to itself, so the first
		// try waits 10000 ms and the retry 20000 ms.
		DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				1, 1.0f);
		jsonReq.setRetryPolicy(policy);
		// Each call builds a new request queue. Volley delivers responses on the main thread, so
		// the dialog assigned below exists before any listener can dismiss it.
		Volley.newRequestQueue(this).add(jsonReq);
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Verifying Email ID... Please wait...");
		progressDialog.show();
	}

	final void register() {
		String urlString = ApiUrls.registerUserUrl(this);

		HeaderParamsRequest jsonReq = new HeaderParamsRequest(
				Request.Method.POST, urlString, new RegisterSuccessListener(this),
				new RegisterErrorListener(this), buildRegistrationParams(),
				Validator.buildDefaultParams(activity));
		jsonReq.setShouldCache(false);
		int socketTimeout = 10000;
		// Same policy as the email check: 10000 ms, then one retry at 20000 ms.
		DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				1, 1.0f);
		jsonReq.setRetryPolicy(policy);
		Volley.newRequestQueue(this).add(jsonReq);
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Registering... Please wait...");
		progressDialog.show();
	}

	private Map<String, String> buildRegistrationParams() {
		EditText fullNameText = (EditText) activity
				.findViewById(R.id.reg_fullname);
		EditText emailText = (EditText) activity.findViewById(R.id.reg_email);
		EditText passwordText = (EditText) activity
				.findViewById(R.id.reg_password);
		String appId = ScanonPrefs.getString(activity, "scanon-app-id", "");

		// the first word is the first name, the rest the last name
		String fullName = fullNameText.getText().toString().trim();
		int space = fullName.indexOf(' ');
		String firstName = space < 0 ? fullName : fullName.substring(0, space);
		// For example, "Ada  King Lovelace" gives space 3, first name "Ada", and " King Lovelace"
		// trimmed to "King Lovelace"; a single word gives an empty last name.
		String lastName = space < 0 ? "" : fullName.substring(space + 1).trim();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("firstName", firstName);
		params.put("lastName", lastName);
		params.put("primaryEmail", emailText.getText().toString());
		params.put("password", passwordText.getText().toString());
		params.put("appId", appId);

		return params;
	}

	public String getJsonString(String json, String key) {
		String msg = null;
		try {
			// Yields null when json is not an object or lacks key, since both raise JSONException.
			msg = new JSONObject(json).getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	public void showToast(String msg) {
		Toast.makeText(activity.getApplicationContext(), msg,
				Toast.LENGTH_LONG).show();
	}

	final void openScanner() {
		Intent intent = new Intent(activity, CaptureActivity.class);
		activity.startActivity(intent);
		// Finishing removes registration, so Back from the scanner does not return here.
		finish();
	}
	
}
