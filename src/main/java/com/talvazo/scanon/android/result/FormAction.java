/*
 * Opens the response form for this action in ResponseActivity, passing the action id. When no
 * network is available it asks the user to turn the network on instead.
 */
package com.talvazo.scanon.android.result;

import android.content.Intent;
import android.widget.Toast;

import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.ResponseActivity;
import com.talvazo.scanon.android.util.NetworkUtils;

import org.json.JSONException;

public class FormAction extends Action {

	@Override
	public String getIcon(){
		return context.getResources().getString(R.string.flaticon_review2);
	}
	
	@Override
	public String getDescription() {
		return "FORM";
	}
	
	@Override
	public void execute() throws JSONException {
		
		super.execute();
		
		if( !NetworkUtils.isNetworkAvailable(context) ){
			Toast.makeText( context, "Please turn on your network.", Toast.LENGTH_LONG ).show();
		}else{		

			Intent in = new Intent(context, ResponseActivity.class);
			in.putExtra("actionId", actionId);
			// Started directly rather than through startIntent, so no new-task flag is added and
			// ActivityNotFoundException is not turned into the dialog.
			context.startActivity( in );
		}
	}
	
}
