package com.talvazo.scanon.android.result;

/**
 * Analytics failures are only logged.
 */
class ErrorListener implements com.a.a.u{
	
	final Action action;
	
	ErrorListener( Action action ){
		this.action = action;
	}
	
	@Override
	public void a(com.a.a.aa error) {				
		com.a.a.ab.c("Error: ", error.getMessage());
	}
	
}
