/*
 * Login screen whose button, skip link and register link each get a listener holding this
 * activity. register() posts the typed email, the password and the stored app id, together with
 * the default parameters, to the register-user URL through Volley, then shows a progress dialog.
 * LoginSuccessListener and LoginErrorListener receive the outcome. openScanner moves on to the
 * capture screen and closes this one.
 */
package com.talvazo.scanon.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.zxing.client.android.CaptureActivity;
import com.talvazo.scanon.android.util.ApiUrls;
import com.talvazo.scanon.android.util.HeaderParamsRequest;
import com.talvazo.scanon.android.util.ScanonPrefs;
import com.talvazo.scanon.android.util.Validator;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity {
	static final String TAG = LoginActivity.class.getSimpleName();
	ProgressDialog progressDialog;
	/**
	 * Both are set in onCreate and used by register and buildLoginParams, so those methods must
	 * run after onCreate.
	 */
	Activity activity;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		activity = this;
		context = getApplicationContext();
		Button login = (Button) findViewById(R.id.btn_login);
		login.setOnClickListener(new LoginButtonListener(this));
		TextView skip = (TextView) findViewById(R.id.link_login_skip);
		skip.setOnClickListener(new LoginSkipRegistrationListener(this));
		TextView register = (TextView) findViewById(R.id.link_to_register);
		register.setOnClickListener(new LoginOpenRegistrationListener(this));
	}

	final void register() {
		String urlString = ApiUrls.registerUserUrl(this);

		HeaderParamsRequest jsonReq = new HeaderParamsRequest(
				Request.Method.POST, urlString, new LoginSuccessListener(this),
				new LoginErrorListener(this), buildLoginParams(),
				Validator.buildDefaultParams(activity));
		// With caching off, every attempt reaches the server.
		jsonReq.setShouldCache(false);
		// Volley adds timeout times multiplier after each failure, so the single retry waits 20 s.
		// That makes up to two attempts and about 30 s before the error listener runs.
		int socketTimeout = 10000;
		DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				1, 1.0f);
		jsonReq.setRetryPolicy(policy);
		// Each call creates and starts a new request queue.
		Volley.newRequestQueue(this).add(jsonReq);
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Logging in... Please wait...");
		progressDialog.show();
	}

	/**
	 * The fields are read at call time, so empty inputs are sent as empty strings. The app id
	 * falls back to "" when none has been stored.
	 */
	private Map<String, String> buildLoginParams() {
		EditText emailText = (EditText) activity.findViewById(R.id.login_email);
		EditText passwordText = (EditText) activity
				.findViewById(R.id.login_password);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("primaryEmail", emailText.getText().toString());
		params.put("password", passwordText.getText().toString());
		params.put("appId", ScanonPrefs.getString(activity, "scanon-app-id", ""));
		return params;
	}

	/**
	 * finish() removes login from the back stack, so Back from the scanner does not return here.
	 */
	final void openScanner() {
		Intent intent = new Intent(activity, CaptureActivity.class);
		activity.startActivity(intent);
		finish();
	}
}
