/*
 * Volley error callback for the analytics post that only logs the error message and shows nothing.
 */
package com.talvazo.scanon.android.result;

class ErrorListener implements com.android.volley.Response.ErrorListener{
	
	final Action action;
	
	ErrorListener( Action action ){
		this.action = action;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {				
		com.android.volley.VolleyLog.e("Error: ", error.getMessage());
	}
	
}
