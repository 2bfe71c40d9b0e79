/*
 * Offers a Facebook profile and opens it through launchOrFallback, using the web URL built from
 * the stored id.
 */
package com.talvazo.scanon.android.result;

import com.talvazo.scanon.android.R;

import org.json.JSONException;

public class FacebookAction extends Action {
	
	@Override
	public String getIcon(){
		return context.getResources().getString(R.string.flaticon_facebook54);
	}
	
	@Override
	public String getDescription() throws JSONException {
		// The URL prefix is shown even when the id is missing, which gives just the bare domain
		// URL.
		return "http://facebook.com/" + ( data.has("facebookId")?data.getString("facebookId"):"");
	}
	
	@Override
	public void execute() throws JSONException {
		
		super.execute();
		
		String facebookId = data.getString("facebookId");
		
		String defaultUrl = "http://facebook.com/" + facebookId;
		String applicationUrl = "fb://profile/" + facebookId;
		String packageName = "com.facebook.katana";

		// non-numeric ids get a package name that cannot be installed
		try{
			// Example: id "12345" parses and keeps com.facebook.katana, while id "some.page" fails
			// and becomes non.existant.com.facebook.katana.
			Long.parseLong(facebookId);
		}catch(Exception e){					
			packageName = "non.existant." + packageName;
		}
		
		launchOrFallback(packageName, applicationUrl, defaultUrl);
	}
	
}
