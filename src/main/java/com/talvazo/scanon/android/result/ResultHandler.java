/*
 * Routes a decoded scan to one of two views: a static page in StaticCodeActivity, or the action
 * list in ActionsActivity. The action list is built either from a response stored in the result's
 * raw bytes or from one fetched from the scan-text URL. handleResult picks the route from the
 * domain check, network state, presence of a barcode image and scan mode. The open* methods
 * rebuild a Result from history or from a bare string and feed it back through handleResult.
 * Fetches queue Volley GET requests whose listeners receive this handler, and progressDialog holds
 * the dialog shown while a fetch is pending.
 */
package com.talvazo.scanon.android.result;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.talvazo.scanon.android.ActionsActivity;
import com.talvazo.scanon.android.AppPreviewActivity;
import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.StaticCodeActivity;
import com.talvazo.scanon.android.model.ScanMode;
import com.talvazo.scanon.android.util.ApiUrls;
import com.talvazo.scanon.android.util.ExtraParamsRequest;
import com.talvazo.scanon.android.util.NetworkUtils;
import com.talvazo.scanon.android.util.Validator;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.Map;

import org.json.JSONObject;

public class ResultHandler  {
	
	/**
	 * Only these metadata types are copied into the static view's metadata text; all others are
	 * dropped.
	 */
	private static final Collection metadataKeys = EnumSet.of(ResultMetadataType.ISSUE_NUMBER,
			ResultMetadataType.SUGGESTED_PRICE, ResultMetadataType.ERROR_CORRECTION_LEVEL, ResultMetadataType.POSSIBLE_COUNTRY);
	
	/**
	 * Set only by showResultWithActions and fetchActionSets when a fetch starts.
	 */
	ProgressDialog progressDialog;
	Activity activity;
	
	static final String tag = ResultHandler.class.getSimpleName();
	
	public ResultHandler( Activity activity ){
		this.activity = activity;
	}
	
	/**
	 * Shows a decoded result either as a static result or with its actions.
	 */
	public void handleResult(Result result, com.google.zxing.client.android.result.ResultHandler resultHandler, Bitmap barcode, Message reply, ScanMode scanMode) {
		
        CharSequence displayContents = resultHandler.getDisplayContents();
        
        // Only a result whose text passes the domain check goes beyond the static view. The first
        // test catches results that are neither URI results nor allowed; the second catches URI
        // results on other domains.
        boolean allowedDomain = Validator.isAllowedDomain(result.getText(), activity);
        boolean acceptedQrCode = 				
				( resultHandler instanceof com.google.zxing.client.android.result.URIResultHandler || allowedDomain );
        // The open* methods pass null here, so their results always count as having no image.
        boolean hasImage = barcode != null;

        if( !acceptedQrCode )
        	showStaticResult(result, resultHandler, barcode, displayContents);
        else if (!allowedDomain) 
			showStaticResult(result, resultHandler, barcode, displayContents);
		else {
        
	        // network available, fetch online result
			if( NetworkUtils.isNetworkAvailable(activity) ){
				// With a network, showResultWithActions still prefers a stored response in the raw
				// bytes unless the mode is LIVESCAN, and fetches otherwise.
				showResultWithActions(result, resultHandler, barcode, displayContents, scanMode);
			}	        
		    // no network available
	        else{
	        	
	        	// by default return static results
	        	if( hasImage ){
	        		// Offline with an image, the static view is shown even if a stored response
	        		// exists.
	        		showStaticResult(result, resultHandler, barcode, displayContents);
	        	}
	        	// no internet, no image
	        	else{
	        		
	        		// check whether the result carries a stored response
	        		if( result.getRawBytes() == null ){
	        			
	        			// An action-set link that is offline and has no stored data has nothing to
	        			// show, so only a toast appears. openActionSetLink with no history entry
	        			// lands here.
	        			if(scanMode == ScanMode.ACTIONSETLINK)
	        				Toast.makeText( activity, "Please turn on your network.", Toast.LENGTH_LONG ).show();
	        			// static qr code
	        			else
	        				showStaticResult(result, resultHandler, barcode, displayContents);
	        		}
	        		// show the stored actions
	        		else{
	        			// Raw bytes hold a stored response. In LIVESCAN mode,
	        			// showResultWithActions would try to fetch instead and, offline, return
	        			// without showing anything.
	        			showResultWithActions(result, resultHandler, barcode, displayContents, scanMode);
	        		}
	        	}
	        }
		}
	}

	/**
	 * Builds the static view from the result and its handler, starts StaticCodeActivity, then
	 * records the scan in history. displayContents must be non-null, and a null resultHandler is
	 * reported as type "URL".
	 */
	public void showStaticResult(Result result, com.google.zxing.client.android.result.ResultHandler resultHandler, Bitmap barcode, CharSequence displayContents) {
		
		// todo replace the following in a factory method which returns sections
		
		StringBuilder metadataText = new StringBuilder(20);
		Intent intent = new Intent(activity, StaticCodeActivity.class);
		
		// collect the displayable metadata, one entry per line
		Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
		if( metadata != null ){
			for( Map.Entry<ResultMetadataType, Object> entry : metadata.entrySet() ){
				if( metadataKeys.contains(entry.getKey()) )
					metadataText.append(entry.getValue()).append('\n');
			}
			// Trims the trailing newline. For example, values "2" and "L" end up as two lines with
			// no newline after the last. Empty text is left alone.
			if( metadataText.length() > 0 )
				metadataText.setLength(metadataText.length() - 1);
		}
       
		// Short date and time in the device's default locale, taken from the result's millisecond
		// timestamp.
		DateFormat formatter = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.SHORT);
		
        String format = result.getBarcodeFormat().toString();
		String type = (resultHandler == null) ? "URL" : resultHandler.getType().toString();
		String timeStamp = formatter.format(new Date(result.getTimestamp()));
		
        String metaData = metadataText.toString();
		String text = displayContents.toString();
        
		// post the data to the activity
		intent.putExtra("format", format);
		intent.putExtra("content_type", type);
		intent.putExtra("content_text", text);
		intent.putExtra("time_stamp", timeStamp);
		intent.putExtra("meta_data", metaData);
		// The bitmap travels as a Parcelable extra and may be null.
		intent.putExtra("bit_map", barcode);
		
		activity.startActivity(intent);
        
        // save the scan to the history
        new com.google.zxing.client.android.history.HistoryManager(activity).addHistoryItem(result, resultHandler, false);
	}

	public void showResultWithActions(Result result, com.google.zxing.client.android.result.ResultHandler resultHandler, Bitmap barcode,
			CharSequence displayContents, ScanMode scanMode) {
		
		String scanData = result.getText();
		boolean hasNetwork = NetworkUtils.isNetworkAvailable(activity);
		Intent intent;
		
		// check if actions exist, display otherwise fetch from web.
		if( result.getRawBytes() != null && scanMode != ScanMode.LIVESCAN){
			
			// Raw bytes are decoded with the platform default charset. Outside LIVESCAN mode they
			// are taken as the stored actions response.
			String actionsDataString = new String(result.getRawBytes());
			
			intent = new Intent(activity.getApplicationContext(), ActionsActivity.class);
			intent.putExtra("response", actionsDataString);
			intent.putExtra("scanText", scanData);
			// "offline" is the string "1", not a boolean, and the scan mode travels as the access
			// source type.
			intent.putExtra("offline", "1");
			intent.putExtra("accessSourceType", scanMode);
			
			// From history, the caller waits for a result with request code 1; other modes just
			// start the activity.
			if (scanMode == ScanMode.HISTORY)
				activity.startActivityForResult(intent,1);
			else
				activity.startActivity(intent);
			
			// close the activity from which the uri was opened.
			if( scanMode == ScanMode.URI )
				activity.finish();
		}
        else{	        	
        	
        	// must have internet, going to download something from the internet.
        	if(!hasNetwork)
        		return;
	    	
	        // Reached only with a network, because offline this branch has already returned
	        // without showing anything. The scan text is turned into the lookup URL.
	        String url = ApiUrls.buildScanTextUrl(activity, scanData);
	        
			// prepare the request.
			com.android.volley.Response.Listener responseListener = new ScanResponseListener(this, result, scanMode, scanData);		
			// The error listener gets every argument showStaticResult takes, while the success
			// listener gets the scan mode and text.
			com.android.volley.Response.ErrorListener errorListener = new FallbackErrorListener(this, result, resultHandler, barcode, displayContents);
			Map params = Validator.buildParams(activity, true);
			
			// create the GET request and queue it
			ExtraParamsRequest req = new ExtraParamsRequest(Request.Method.GET, url, responseListener, errorListener, params);		
			req.setShouldCache(false);
			// 10000 ms timeout and one retry with backoff 1.0, so the retry waits another 10000
			// ms. A new request queue is made on each call.
			req.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1.0F));
			com.android.volley.toolbox.Volley.newRequestQueue(activity).add(req);
			
			// set up a progress dialog
			progressDialog = new ProgressDialog(activity);		
			progressDialog.setMessage(activity.getResources().getString(R.string.prog_dialog_fetch));
			// The dialog is shown after the request is queued and stays referenced in
			// progressDialog.
			progressDialog.show();
        }
	}
	
	/**
	 * Silent background lookup of the scan text's action set. Without a network nothing happens,
	 * no progress dialog is shown, and errors go to NoOpErrorListener. UpdateCheckListener
	 * receives the extra params and the scan text.
	 */
	public void requestActionSet( String scanText, JSONObject extraParams){
		
		boolean hasNetwork = NetworkUtils.isNetworkAvailable(activity);
    	
    	// check the internet connection
    	if(hasNetwork){
    		
	        String url = ApiUrls.buildScanTextUrl(activity, scanText);
	        
			// prepare the request.
			com.android.volley.Response.Listener responseListener = new UpdateCheckListener(this, extraParams, scanText);		
			com.android.volley.Response.ErrorListener errorListener = new NoOpErrorListener(this);
			Map params = Validator.buildParams(activity, true);
			
			// create the GET request and queue it
			ExtraParamsRequest req = new ExtraParamsRequest(Request.Method.GET, url, responseListener, errorListener, params);		
			req.setShouldCache(false);
			req.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1.0F));
			com.android.volley.toolbox.Volley.newRequestQueue(activity).add(req);    		
    	}    	
	}

	public void openActionSetLink( String actionSetLink) {
		
		// The link is normalised through buildShortUrl, then looked up in history so a stored
		// response can be reused.
		actionSetLink = Validator.buildShortUrl(actionSetLink, true);
		com.google.zxing.client.android.history.HistoryItem historyItem = new com.google.zxing.client.android.history.HistoryManager(activity).buildHistoryItem(actionSetLink);
		
		Result linkResult = null;		
		if( historyItem != null )
			linkResult = historyItem.getResult();

		// Without a history result, a fresh QR_CODE Result with no raw bytes or points is built
		// instead, so offline it ends in the network toast.
		if( historyItem == null || linkResult == null )
			linkResult = new Result(actionSetLink, null, null, BarcodeFormat.QR_CODE);
		
		com.google.zxing.client.android.result.ResultHandler handler = com.google.zxing.client.android.result.ResultHandlerFactory.makeResultHandler(activity, linkResult );		
		// A new ResultHandler is used, so any progress dialog it shows is held there, not in this
		// instance's field. The null barcode makes the result count as imageless.
		new ResultHandler(activity).handleResult(linkResult, handler, null, null, ScanMode.ACTIONSETLINK);	
	}
	
	public void openAppStore( String appId ) {

		appId = Validator.buildShortUrl(appId, false);
		com.google.zxing.client.android.history.HistoryItem historyItem = new com.google.zxing.client.android.history.HistoryManager(activity).buildHistoryItem(appId);
		
		Result freshScan = null;
		
		if( historyItem != null ){
			freshScan = historyItem.getResult();
		}
				
		// history item has a web response. Use it and exit.
		if( historyItem != null && freshScan != null && historyItem.getDetails() != null ){
		
			// create the intent and launch
			Intent i = new Intent(activity.getApplicationContext(), AppPreviewActivity.class);
			// A history entry with stored details skips the network entirely and opens the app
			// preview with those details as the response.
			i.putExtra("response", historyItem.getDetails());
			activity.startActivity(i);
		}
		else{			
			// Otherwise a fresh Result replaces any history result and drops its raw bytes, so
			// stored actions are never used on this path. Online it fetches; offline it falls to
			// the static view.
			freshScan = new Result(appId, null, null, BarcodeFormat.QR_CODE);
			com.google.zxing.client.android.result.ResultHandler handler = com.google.zxing.client.android.result.ResultHandlerFactory.makeResultHandler(activity, freshScan);	
			new ResultHandler(activity).handleResult(freshScan, handler, null, null, ScanMode.APPSTORE);
		}
	}
	
	public void openUri( String uri) {
		
		// The protocol is stripped before the history lookup, so history is searched by the
		// scheme-less form.
		uri = Validator.stripProtocol(uri);
		com.google.zxing.client.android.history.HistoryItem historyItem = new com.google.zxing.client.android.history.HistoryManager(activity).buildHistoryItem(uri);
		
		Result uriResult = null;		
		if( historyItem != null )
			uriResult = historyItem.getResult();

		if( historyItem == null || uriResult == null )
			uriResult = new Result(uri, null, null, BarcodeFormat.QR_CODE);
		
		com.google.zxing.client.android.result.ResultHandler handler = com.google.zxing.client.android.result.ResultHandlerFactory.makeResultHandler(activity, uriResult);		
		// URI mode makes showResultWithActions finish the current activity after opening stored
		// actions.
		new ResultHandler(activity).handleResult(uriResult, handler, null, null, ScanMode.URI);	
	}
	
	public void fetchActionSets(){

    	// Fetches the user's action sets with a visible progress dialog. Unlike requestActionSet,
    	// it tells the user when offline, and errors go to ErrorToastListener.
    	if(!NetworkUtils.isNetworkAvailable(activity)){
    		Toast.makeText(activity.getApplicationContext(), "Please switch on your network and try again", Toast.LENGTH_LONG).show();
    	}else{	                
	    	
	    	String url = ApiUrls.userActionSetUrl(activity);
			
			// prepare the request.
			com.android.volley.Response.Listener responseListener = new EditActionsListener(this);		
			com.android.volley.Response.ErrorListener errorListener = new ErrorToastListener(this);
			Map params = Validator.buildParams(activity, true);
			
			// create the GET request and queue it
			ExtraParamsRequest req = new ExtraParamsRequest(Request.Method.GET, url, responseListener, errorListener, params);		
			req.setShouldCache(false);
			req.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1.0F));
			com.android.volley.toolbox.Volley.newRequestQueue(activity).add(req);
			
			// set up a progress dialog
			progressDialog = new ProgressDialog(activity);		
			progressDialog.setMessage(activity.getResources().getString(R.string.prog_dialog_fetch));
			progressDialog.show();
    	}		
	}

}
