/*
 * Volley success callback for the analytics post that logs the response body under Action's tag.
 */
package com.talvazo.scanon.android.result;

import android.util.Log;

class LogResponseListener implements com.android.volley.Response.Listener{
	
	final Action action;
	
	LogResponseListener( Action action ){
		this.action = action;
	}
	
	@Override
	public void onResponse(Object response) {			
		// The cast assumes the request delivers String bodies; any other type throws
		// ClassCastException.
		logSuccess((String)response);
	}
	
	public void logSuccess(String response){					
		Log.i(Action.TAG, "Successfully logged Action Event:" + response);
	}
}
