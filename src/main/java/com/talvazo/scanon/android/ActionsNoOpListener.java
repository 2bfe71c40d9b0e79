/*
 * Click listener that holds its activity and does nothing when clicked, so a view can be clickable
 * without any effect.
 */
package com.talvazo.scanon.android;

import android.view.View;

class ActionsNoOpListener implements View.OnClickListener {
	final ActionsActivity activity;
	
	ActionsNoOpListener(ActionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
