/*
 * Opens the store search screen with startActivityForResult and request code 201, so its result
 * returns to the home activity.
 */
package com.talvazo.scanon.android;

import android.content.Intent;
import android.view.View;

import com.talvazo.scanon.android.store.SearchStoreActivity;

class HomeOpenStoreListener implements View.OnClickListener {
	final HomeActivity activity;
	
	HomeOpenStoreListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override		
	public void onClick(View v){
		Intent intent = new Intent(activity,SearchStoreActivity.class);
		activity.startActivityForResult(intent, 201);
	}		
}
