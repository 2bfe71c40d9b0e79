/*
 * Volley error callback that dismisses the handler's progress dialog if there is one and shows a
 * long toast saying the server is unreachable; it does not inspect the error.
 */
package com.talvazo.scanon.android.result;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class ErrorToastListener implements ErrorListener{
	
	final ResultHandler handler;
	
	ErrorToastListener(ResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (handler.progressDialog!=null){
			handler.progressDialog.dismiss();
		}
		Toast.makeText(handler.activity.getApplicationContext(), "Unable to reach SCANON Server.", Toast.LENGTH_LONG).show();
	}
}
