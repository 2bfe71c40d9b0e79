/*
 * Volley success callback for a scan lookup that routes the server's reply by scan mode. For
 * APPSTORE it opens AppPreviewActivity; for every other mode it records the scan in history,
 * caches the reply under historyKey and opens ActionsActivity, both with the reply as the response
 * extra. URI and LIVESCAN scans then finish the scanning activity, and URI, LIVESCAN and APPCODE
 * scans also load the action sets linked from the reply's actionSet object.
 */
package com.talvazo.scanon.android.result;

import android.content.Intent;
import android.util.Log;

import com.android.volley.Response.Listener;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.HistoryManager;
import com.talvazo.scanon.android.ActionsActivity;
import com.talvazo.scanon.android.AppPreviewActivity;
import com.talvazo.scanon.android.startup.DefaultAppsInstaller;
import com.talvazo.scanon.android.model.ScanMode;

import org.json.JSONObject;

class ScanResponseListener implements Listener<String> {

	final ResultHandler handler;
	private final Result result;
	private final ScanMode mode;
	private final String historyKey;
	
	ScanResponseListener(ResultHandler handler, Result result, ScanMode mode, String historyKey) {
		this.handler = handler;
		this.result = result;
		this.mode = mode;
		this.historyKey = historyKey;
	}

	@Override
	public void onResponse(String response) {
		// Any exception in this block is logged and skips the activity launch if it has not
		// happened yet; finishing, dismissal and linked set loading below still run.
		try {
			// Record the scan in history
			HistoryManager historyManager = new HistoryManager(handler.activity);
			com.google.zxing.client.android.result.ResultHandler resultHandler = com.google.zxing.client.android.result.ResultHandlerFactory.makeResultHandler(handler.activity, result);
			// ACTIONSETLINK scans pass false for this flag, and every other mode that reaches
			// addHistoryItem passes true.
			boolean addToHistory = (mode != ScanMode.ACTIONSETLINK);
			Intent intent;
			
			if (mode == ScanMode.APPSTORE){
				intent = new Intent(handler.activity.getApplicationContext(),
						AppPreviewActivity.class);
			} else {
				historyManager.addHistoryItem(result, resultHandler, addToHistory);
				
				// Cache the received response
				
				historyManager.addHistoryItemDetails(historyKey, response);		
				intent = new Intent(handler.activity.getApplicationContext(), ActionsActivity.class);
			}
			intent.putExtra("response", response);
			handler.activity.startActivity(intent);
			
		} catch (Exception e) {
			Log.d(ResultHandler.tag,
					"Exception saving history.", e);

		}
		
		// Finish the scanning activity for URI and live scans
		if (mode == ScanMode.URI || mode == ScanMode.LIVESCAN) {	
			handler.activity.finish();
		}
		
		if (handler.progressDialog!=null){
			handler.progressDialog.dismiss();
		}
		
		if (mode == ScanMode.URI || mode == ScanMode.LIVESCAN || mode == ScanMode.APPCODE){
			// Add all linked actionsets
			try{
				// Parses the reply a second time; any failure here, for example a reply without an
				// actionSet key, is ignored by the empty catch.
				DefaultAppsInstaller appsInstaller = new DefaultAppsInstaller(handler.activity);
				JSONObject responseObject = new JSONObject(response);
				JSONObject mainActionSet = responseObject.getJSONObject("actionSet");
				appsInstaller.loadLinkedActionSets(mainActionSet, false);
			}catch(Exception e){
				
			}
		}		
	}

}
