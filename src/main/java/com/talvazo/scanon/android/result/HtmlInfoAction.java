/*
 * Shows the action's "htmlInfo" value in an HtmlNotificationDialog titled with the action title.
 */
package com.talvazo.scanon.android.result;

import android.app.Activity;
import android.app.FragmentManager;

import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.dialog.HtmlNotificationDialog;

import org.json.JSONException;

public class HtmlInfoAction extends Action {

	@Override
	public String getIcon(){
		return context.getResources().getString(R.string.flaticon_textlines8);
	}
	
	@Override
	public String getDescription() {
		return "View information";
	}
	
	@Override
	public void execute() throws JSONException {
		
		super.execute();
		
		String html = data.getString("htmlInfo");
		
		// The context must be an Activity. The title doubles as the fragment tag, and a missing
		// "htmlInfo" key throws JSONException before this line.
		FragmentManager fragmentManager = ((Activity)context).getFragmentManager();
		new HtmlNotificationDialog(title, html).show(fragmentManager, title);
	}
}
