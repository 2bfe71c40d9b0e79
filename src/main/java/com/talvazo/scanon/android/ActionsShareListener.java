/*
 * Shares the action set's short URL as plain text through the system chooser.
 */
package com.talvazo.scanon.android;

import android.content.Intent;
import android.view.View;

import com.talvazo.scanon.android.util.Validator;

class ActionsShareListener implements View.OnClickListener {
	final ActionsActivity activity;

	ActionsShareListener(ActionsActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void onClick(View v) {
		Intent shareIntent = new Intent();	
		shareIntent.setAction(Intent.ACTION_SEND);
		String url = Validator.buildShortUrl(activity.actionSetId, false);
		if(!url.contains("http://") && !url.contains("https://")) {
			url = "http://" + url;
		}
	    // The share_as_qrcode string is formatted with the activity title first and the URL
	    // second.
	    shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(activity.getResources().getString(R.string.share_as_qrcode), activity.getTitle(), url));	  
	    shareIntent.setType("text/plain");
	    activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share_with)));
	}
}
