package com.talvazo.scanon.android.result;

import android.util.Log;

/**
 * Logs the analytics response and does nothing else; it assumes the response is a String.
 */
class LogResponseListener implements com.a.a.v{
	
	final Action action;
	
	LogResponseListener( Action action ){
		this.action = action;
	}
	
	@Override
	public void a(Object response) {			
		logSuccess((String)response);
	}
	
	public void logSuccess(String response){					
		Log.i(Action.TAG, "Successfully logged Action Event:" + response);
	}
}
