/*
 * Shows the action's "info" text in a NotificationDialog titled with the action title. When the
 * key is absent, execute does nothing beyond the analytics post.
 */
package com.talvazo.scanon.android.result;

import android.app.Activity;
import android.app.FragmentManager;

import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.dialog.NotificationDialog;

import org.json.JSONException;

public class InfoAction extends Action {

	private String customTitle;
	private String customIcon;
	
	@Override
	public String getIcon(){
		if( customTitle == null || customTitle.length() == 0 )
			return context.getResources().getString(R.string.flaticon_note65);
		
		return customIcon;
	}
	
	@Override
	public String getDescription() {
		
		if( customTitle != null && customTitle.length() != 0 )
			return customTitle;
		
		return "View information";
	}
	
	@Override
	public void execute() throws JSONException {
		
		super.execute();
		
		if( data.has("info") ){
			
			String info = data.getString("info");
			
			// The context must be an Activity for the fragment manager. The title is used both as
			// the dialog title and as the fragment tag.
			FragmentManager fragmentManager = ((Activity)context).getFragmentManager();
			new NotificationDialog(title, info).show(fragmentManager, title);
		}
	}
}
