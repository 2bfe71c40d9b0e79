/*
 * Volley error callback that shows the scan locally when the server cannot be reached. It holds
 * the scan result, the ZXing result handler, the bitmap and the display text captured when the
 * request was made. On error it closes the progress dialog, asks the handler to show the static
 * result from them, then toasts that the server is unreachable.
 */
package com.talvazo.scanon.android.result;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.google.zxing.Result;

class FallbackErrorListener implements ErrorListener {

	final ResultHandler handler;
	private final Result result;
	private final com.google.zxing.client.android.result.ResultHandler resultHandler;
	private final Bitmap bitmap;
	private final CharSequence displayContents;
	
	FallbackErrorListener(ResultHandler handler, Result result, com.google.zxing.client.android.result.ResultHandler resultHandler,
			Bitmap bitmap, CharSequence displayContents) {
		this.handler = handler;
		this.result = result;
		this.resultHandler = resultHandler;
		this.bitmap = bitmap;
		this.displayContents = displayContents; 
	}

	@Override
	public void onErrorResponse(VolleyError connectionError) {
		if (handler.progressDialog!=null){
			handler.progressDialog.dismiss();
		}
		// Show static result if connection fails
		handler.showStaticResult(result, resultHandler, bitmap, displayContents);
		Toast.makeText(handler.activity.getApplicationContext(), "Unable to reach SCANON Server.", Toast.LENGTH_LONG).show();		
	}

}
