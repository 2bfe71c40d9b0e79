/*
 * Opens the action's "url" value in whatever app handles it.
 */
package com.talvazo.scanon.android.result;

import android.content.Intent;
import android.net.Uri;

import com.talvazo.scanon.android.R;

import org.json.JSONException;

public class UrlAction extends Action {

	@Override
	public String getIcon(){
		return context.getResources().getString(R.string.flaticon_earth213);
	}
	
	@Override
	public String getDescription() throws JSONException {
		return data.has("url")?data.getString("url"):"";
	}
	
	@Override
	public void execute() throws JSONException {
		
		super.execute();
		
		String url = data.getString("url");
		if(url.startsWith("www.") || url.startsWith("WWW.")){
			url = "http://" + url;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startIntent(intent);
	}
	
}
