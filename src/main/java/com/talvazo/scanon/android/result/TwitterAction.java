/*
 * Offers a Twitter handle and opens it through launchOrFallback, using the web URL built from it.
 */
package com.talvazo.scanon.android.result;

import com.talvazo.scanon.android.R;

import org.json.JSONException;

public class TwitterAction extends Action {

	@Override
	public String getIcon(){
		return context.getResources().getString(R.string.flaticon_twitter42);
	}
	
	@Override
	public String getDescription() throws JSONException {
		return data.has("handle")?data.getString("handle"):"";
	}
	
	@Override
	public void execute() throws JSONException {
		
		super.execute();
		
		String twitterHandle = data.getString("handle");
		String defaultUrl = "http://twitter.com/" + twitterHandle;
		String appUrl = "twitter://user?screen_name=" + twitterHandle.replace("@", "");
		String packageName = "com.twitter.android";
		launchOrFallback(packageName, appUrl, defaultUrl);
	}

}
