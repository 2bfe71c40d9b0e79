/*
 * Volley error callback for an action set save request: it logs the error, closes the progress
 * dialog if sendRequest opened one, and shows a long toast asking the user to retry later. The
 * edit dialog stays open.
 */
package com.talvazo.scanon.android.action.edit;

import android.widget.Toast;

import com.android.volley.VolleyLog;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class ActionSetErrorListener implements ErrorListener{

	final BaseActionSetEditDialog dialog;
	
	ActionSetErrorListener(BaseActionSetEditDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		VolleyLog.e("Error: ", error.getMessage());
		if (this.dialog.progressDialog!=null){
			this.dialog.progressDialog.dismiss();
		}
		
		Toast.makeText(this.dialog.context, "Unable to reach server. Skip and re-try later.", Toast.LENGTH_LONG).show();
	}
}
