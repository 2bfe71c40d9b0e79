/*
 * Action labelled Notification with an icon string from resources; executing it runs the base
 * execute and then starts SubscribeActivity through startIntent with no extras.
 */
package com.talvazo.scanon.android.result;

import android.content.Intent;

import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.SubscribeActivity;

import org.json.JSONException;

public class NotificationAction extends Action {

	@Override
	public String getIcon(){
		return this.context.getResources().getString(R.string.flaticon_notebook88);
	}
	
	@Override
	public String getDescription(){
		return "Notification";
	}

	@Override
	public void execute() throws JSONException {
		super.execute();
		Intent intent = new Intent(context, SubscribeActivity.class);
		startIntent(intent);
	}
	
}
