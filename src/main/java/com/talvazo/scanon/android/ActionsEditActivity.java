package com.talvazo.scanon.android;

import android.app.Activity;

import org.json.JSONObject;

public class ActionsEditActivity extends Activity {
	JSONObject response;
	String actionId;

	public void setResponse(JSONObject response) {
		this.response = response;
	}
}
