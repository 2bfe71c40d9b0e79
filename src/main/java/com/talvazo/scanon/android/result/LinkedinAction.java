package com.talvazo.scanon.android.result;

import com.talvazo.scanon.android.R;

import org.json.JSONException;

/**
 * The web url is linkedin.com plus the raw id.
 */
public class LinkedinAction extends Action {

	@Override
	public String getIcon(){
		return context.getResources().getString(R.string.flaticon_social123);
	}
	
	@Override
	public String getDescription() throws JSONException {
		
		return data.has("linkedinId")?data.getString("linkedinId"):"";
	}
	
	@Override
	public void execute() throws JSONException {
		
		super.execute();
		
		String linkedinId = data.getString("linkedinId");
		String defaultUrl = "https://www.linkedin.com/" + linkedinId;
		String appUrl = "linkedin://profile/" + linkedinId;
			
		launchOrFallback("com.linkedin.android", appUrl, defaultUrl);
	}

}
