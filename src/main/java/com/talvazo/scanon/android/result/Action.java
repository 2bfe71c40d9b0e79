/*
 * Base type for the actions offered on a scanned result. A caller fills in the context, JSON data,
 * title and ids through the setters, then calls execute. execute first posts an analytics record
 * for the three ids to the URL from ApiUrls.historyUrl, and each subclass runs its own step after
 * calling it. Launching goes through startIntent, which turns a missing handler into a dialog
 * instead of a crash.
 */
package com.talvazo.scanon.android.result;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Request;
import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.util.ApiUrls;
import com.talvazo.scanon.android.util.HeaderParamsRequest;
import com.talvazo.scanon.android.util.NetworkUtils;
import com.talvazo.scanon.android.util.Validator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Action {

	/**
	 * Shared log tag, also used by LogResponseListener.
	 */
	static final String TAG = Action.class.getSimpleName();
	
	// member variables 
	protected Context context;
	protected JSONObject data;
	protected JSONObject extras;
	protected String title;
	protected long actionId;
	protected long actionSetId;
	protected long analyticsId;
	
	public void setActionId(long actionId){
		this.actionId = actionId;
	}
	
	public void setActionSetId(long actionSetId){
		this.actionSetId = actionSetId;
	}
	
	public void setAnalyticsId(long analyticsId){
		this.analyticsId = analyticsId;
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public void setData(JSONObject data){
		this.data = data;
	}
	
	public void setExtras(JSONObject extras){
		this.extras = extras;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public abstract String getIcon();
	public abstract String getDescription() throws JSONException;
	
	// action logic.		
	public void execute() throws JSONException{
		
		// send analytics information
		try{
			// Any exception from building or queuing the analytics request is swallowed here, so a
			// failed analytics post never stops the subclass step that follows super.execute().
			sendAnalytics(actionId, actionSetId, analyticsId);
		}catch(Exception e){
			
		}
	}
	
	protected void launchOrFallback(String appPackageName, String appUrl,
			String defaultUrl) {
		
		// check if the application package is installed
		NetworkUtils.isAppInstalled(context, appPackageName);
		
		// trigger action through the default url.
		Intent defaultIntent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(defaultUrl));
		// The default URL is opened as a view intent through startIntent, so a device with nothing
		// able to show it gets the dialog.
		startIntent(defaultIntent);
	}
	
	protected void startIntent(Intent intent){
		try{
			// ActivityNotFoundException is the only failure caught; any other exception from
			// starting the activity reaches the caller.
			launchIntent(intent);
		}catch(ActivityNotFoundException e){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle( R.string.app_name );
			builder.setMessage("No compatible application found");// todo externalize string
			builder.setPositiveButton("Ok", null);
			builder.show();
		}
	}

	private void launchIntent(Intent intent) {
		if ( intent != null ) {
			// The new-task flag lets context be a non-Activity context, because starting an
			// activity from such a context without it throws. A null intent is ignored silently.
			intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity( intent );
		}
	}
	
	public void sendAnalytics(long actionId, long actionSetId, long analyticsId){
		
		String url = ApiUrls.historyUrl(context); 
		
		// prepare the request
		com.android.volley.Response.Listener responseListener = new LogResponseListener(this);		
		com.android.volley.Response.ErrorListener errorListener = new ErrorListener(this);		
		Map params = buildAnalyticsParams(actionId, actionSetId, analyticsId);
		
		// create the POST request and queue it
		HeaderParamsRequest req = new HeaderParamsRequest(Request.Method.POST, url, responseListener, errorListener, params, Validator.buildDefaultParams(context));		
		// Caching is off so every execution is posted. The retry policy waits 10000 ms and retries
		// once, and with a backoff multiplier of 1.0 the retry also waits 10000 ms.
		req.setShouldCache(false);
		req.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1.0F));
		// A fresh request queue is created on every call rather than shared.
		com.android.volley.toolbox.Volley.newRequestQueue(context).add(req);
		
	}
	
	private Map buildAnalyticsParams(long actionId, long actionSetId, long analyticsId){
		Map params = new HashMap();
		// Ids are sent as decimal strings, so actionId 42 becomes "42". Zero is sent for any id
		// never set, since long fields default to 0.
		params.put("actionId", String.valueOf(actionId));
		params.put("actionSetId", String.valueOf(actionSetId));
		params.put("analyticsId", String.valueOf(analyticsId));
		return params;
	}
			
}
