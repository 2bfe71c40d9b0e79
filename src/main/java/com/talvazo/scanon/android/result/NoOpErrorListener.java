/*
 * Volley error callback whose body does nothing, so a failed request shows no toast and closes no
 * dialog.
 */
package com.talvazo.scanon.android.result;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class NoOpErrorListener implements ErrorListener{

	final ResultHandler handler;

	NoOpErrorListener(ResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {}
}
