/*
 * Volley success callback for an action set save: it parses the server reply as JSON and hands it
 * to the hosting ActionsEditActivity, then closes the progress and edit dialogs.
 */
package com.talvazo.scanon.android.action.edit;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.talvazo.scanon.android.ActionsEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ActionSetSaveResponseListener implements Listener<String>{

	final BaseActionSetEditDialog dialog;
	
	ActionSetSaveResponseListener(BaseActionSetEditDialog dialog){
		this.dialog = dialog;
	}
		
	@Override
	public void onResponse(String response) {			
		Log.i(BaseActionSetEditDialog.TAG, "ActionSet details saved:" + response);
		// The dialog's context must be an ActionsEditActivity; any other context makes this cast
		// throw.
		ActionsEditActivity activity = (ActionsEditActivity)this.dialog.context;
		try {
			// An unparseable reply is only logged, and the dialogs below still close.
			activity.setResponse(new JSONObject(response));
		} catch (JSONException e) {
			Log.e(BaseActionSetEditDialog.TAG, "Exception in loading Actions", e);
		}
		
		if (this.dialog.progressDialog!=null){
			this.dialog.progressDialog.dismiss();
		}
		this.dialog.dismiss();
	}

}
