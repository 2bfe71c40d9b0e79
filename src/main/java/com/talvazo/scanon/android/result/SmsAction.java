/*
 * Action that opens an SMS to the number in its data, with that number as its description.
 */
package com.talvazo.scanon.android.result;

import android.content.Intent;
import android.net.Uri;

import com.talvazo.scanon.android.R;

import org.json.JSONException;

public class SmsAction extends Action {
	
	@Override
	public String getIcon(){
		return this.context.getResources().getString(R.string.flaticon_sms1);
	}
	
	@Override
	public String getDescription() throws JSONException{
		return data.has("number")? data.getString("number"): "";
	}

	@Override
	public void execute() throws JSONException {
		super.execute();
		// A missing number throws out of execute. The text is optional: when present it is
		// URI-encoded and appended, e.g. number 123 and text hi there give
		// sms:123?body=hi%20there; when absent the empty catch leaves the bare sms: URI.
		String smsUri = "sms:" + data.getString("number");
		try{
			String smsText = data.getString("text");
			smsText =  Uri.encode(smsText);
			smsUri += "?body="+smsText;
			
		}catch(JSONException e){}
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(smsUri));
	    startIntent(intent);
	}
}
