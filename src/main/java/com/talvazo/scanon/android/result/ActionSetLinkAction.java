/*
 * Offers a link to another action set and, on execute, hands its "actionSetLink" value to a new
 * ResultHandler as if it had been scanned.
 */
package com.talvazo.scanon.android.result;

import android.app.Activity;

import com.talvazo.scanon.android.R;

import org.json.JSONException;

public class ActionSetLinkAction extends Action {

	private String customTitle;
	
	@Override
	public String getIcon(){
		return context.getResources().getString(R.string.flaticon_maximize2);
	}
	
	@Override
	public String getDescription(){
		if( customTitle != null && customTitle.length() != 0 )
			return customTitle;
		
		return "View information";
	}
	
	@Override
	public void execute() throws JSONException {
		
		// The context must be an Activity for the cast below. A missing "actionSetLink" key throws
		// JSONException after the analytics post has already been queued.
		super.execute();
		
		(new ResultHandler((Activity)context)).openActionSetLink( data.getString("actionSetLink") );
	}
}
