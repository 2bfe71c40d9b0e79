/*
 * Dialog button handler that deletes the app at a stored list position and then refreshes the apps
 * screen.
 */
package com.talvazo.scanon.android;

import android.content.DialogInterface;

import com.google.zxing.client.android.history.HistoryItem;

class AppsRemoveItemListener implements DialogInterface.OnClickListener {
	final AppsActivity activity;
	
	private final int position;
	
	AppsRemoveItemListener(AppsActivity activity,int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        // The entry's id is the text of its scan result. It is read before the deletion, while
        // position still points at that entry.
        String id = ((HistoryItem) activity.apps.get(position)).getResult().getText();
		activity.historyManager.deleteHistoryItem(id);
    	// The title shows the size that apps has at this point, before loadApps(null) reloads the
    	// list.
    	activity.setTitle(activity.originalTitle + " (" + activity.apps.size() + ')');
        activity.loadApps(null);        
    }
}
