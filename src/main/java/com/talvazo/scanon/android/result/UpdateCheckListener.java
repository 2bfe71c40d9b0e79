/*
 * Volley success callback that compares a cached scan reply with a fresh one and offers to show
 * the update. It takes the updatedDate of each actionSet and treats them as the same only when
 * Validator.isEqual says so. Otherwise it caches the new reply under the scanned text and asks the
 * user, through an AlertDialog, whether to open it.
 */
package com.talvazo.scanon.android.result;

import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;
import android.util.Log;

import com.android.volley.Response.Listener;
import com.google.zxing.client.android.history.HistoryManager;
import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.util.Validator;

import org.json.JSONObject;

class UpdateCheckListener implements Listener<String> {

	final ResultHandler handler;
	private final JSONObject localData;
	private final String scannedText;
	
	UpdateCheckListener(ResultHandler handler, JSONObject localData, String scannedText) {
		this.handler = handler;
		this.localData = localData;
		this.scannedText = scannedText;
	}

	@Override
	public void onResponse(String response) {

		// Stays false if either reply cannot be parsed or lacks an actionSet, so a parse failure
		// counts as a change and leads to caching and the prompt.
		boolean equal = false;
		
		try {
			JSONObject serverResponse = new JSONObject(response);
			JSONObject localActionSet = localData.getJSONObject("actionSet");
			JSONObject serverActionSet = serverResponse.getJSONObject("actionSet");
			// A missing updatedDate becomes null; how two nulls compare is left to
			// Validator.isEqual.
			String localUpdatedDate = (localActionSet.has("updatedDate")?localActionSet.getString("updatedDate"):null);
			String serverUpdatedDate = (serverActionSet.has("updatedDate")?serverActionSet.getString("updatedDate"):null);
			equal = Validator.isEqual(localUpdatedDate, serverUpdatedDate);
			
		} catch (Exception e) {	
			// Ignore 
		}
		
		if (!equal){
			// Cache the received response
			try {
				HistoryManager historyManager = new HistoryManager(handler.activity);
				historyManager.addHistoryItemDetails(scannedText, response);					
			} catch (Exception e) {
				Log.d(ResultHandler.tag,
						"Exception saving history.", e);
	
			}
			
			try {					
				// Both buttons share one listener, which tells them apart by the which argument.
				OnClickListener dialogClickListener = new UpdateDialogClickListener(this, response);
				AlertDialog.Builder builder = new AlertDialog.Builder(handler.activity);
				builder.setMessage(handler.activity.getResources().getString(R.string.virtual_apps_update_message)).setNegativeButton("No", dialogClickListener)
			    .setPositiveButton("Yes", dialogClickListener).show();
	
			} catch (Exception e) {
				//Ignore
	        }
		}
	}
}
