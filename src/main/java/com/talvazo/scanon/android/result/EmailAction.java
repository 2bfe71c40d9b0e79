/*
 * Email action whose icon is the flaticon_email string and whose description is the "email" field,
 * or "" when that field is absent. execute runs the base class's execute, then starts an
 * ACTION_SENDTO intent to that address.
 */
package com.talvazo.scanon.android.result;

import android.content.Intent;
import android.net.Uri;

import com.talvazo.scanon.android.R;

import org.json.JSONException;

/**
 * Opens the mail composer addressed to the stored email.
 */
public class EmailAction extends Action {

	@Override
	public String getIcon(){
		// Reads resources through context, so the context must be set before this is called.
		return context.getResources().getString(R.string.flaticon_email);
	}
	
	@Override
	public String getDescription() throws JSONException {
		// The has check keeps a missing key from throwing here, but execute uses getString, so a
		// missing email throws JSONException there.
		return data.has("email")?data.getString("email"):"";
	}
	
	@Override
	public void execute() throws JSONException {
		
		super.execute();
		
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + data.getString("email")));
		startIntent(intent);
	}
}
