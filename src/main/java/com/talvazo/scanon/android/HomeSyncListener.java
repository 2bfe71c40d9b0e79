/*
 * When clicked, fetches action sets if the network is available. Otherwise it shows a long toast
 * asking the user to turn the network on.
 */
package com.talvazo.scanon.android;

import android.view.View;
import android.widget.Toast;

import com.talvazo.scanon.android.result.ResultHandler;
import com.talvazo.scanon.android.util.NetworkUtils;

class HomeSyncListener implements View.OnClickListener {
	final HomeActivity activity;
	
	HomeSyncListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(NetworkUtils.isNetworkAvailable(activity)) {
			// A new ResultHandler is built around the home activity on each click.
			new ResultHandler(activity).fetchActionSets();
		} else {
			Toast.makeText(activity, "Please turn on your network.", Toast.LENGTH_LONG).show();
		}
	}
}
