/*
 * Volley success callback that opens ActionsEditActivity with the response string as the response
 * extra, then dismisses the handler's progress dialog if one is showing.
 */
package com.talvazo.scanon.android.result;

import android.content.Intent;

import com.android.volley.Response.Listener;
import com.talvazo.scanon.android.ActionsEditActivity;

class EditActionsListener implements Listener<String>{
	
	final ResultHandler handler;
	
	EditActionsListener(ResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResponse(String response) {
		// Open the actions editor with the received response
		Intent intent = new Intent(handler.activity.getApplicationContext(), ActionsEditActivity.class);
		// Passed as the raw string; it is not parsed here.
		intent.putExtra("response", response);
		handler.activity.startActivity(intent);
		
		if (handler.progressDialog!=null){
			handler.progressDialog.dismiss();
		}
	}
}
