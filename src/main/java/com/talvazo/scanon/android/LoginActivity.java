package com.talvazo.scanon.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class LoginActivity extends Activity {
	static final String TAG = LoginActivity.class.getSimpleName();
	ProgressDialog progressDialog;
	Activity activity;
	Context context;

	final void register() {
	}

	final void openScanner() {
	}
}
