/*
 * Offers a phone number and opens it as a tel: URI.
 */
package com.talvazo.scanon.android.result;

import android.content.Intent;
import android.net.Uri;

import com.talvazo.scanon.android.R;

import org.json.JSONException;

public class CallAction extends Action {

	@Override
	public String getIcon(){
		return context.getResources().getString(R.string.flaticon_call10);
	}
	
	@Override
	public String getDescription() throws JSONException {
		return data.has("number")?data.getString("number"):"";
	}
	
	@Override
	public void execute() throws JSONException {
		
		super.execute();
		
		// The number is appended as is, without encoding; for example "+91 80 1234" gives tel:+91
		// 80 1234. A missing key throws JSONException.
		String uri = "tel:"+data.getString("number");		
		Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		startIntent(callIntent);
	}
}
