/*
 * Opens NotificationsActivity as a search for the notifications of the current action set.
 */
package com.talvazo.scanon.android;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

class ActionsSearchListener implements View.OnClickListener {
	final ActionsActivity activity;
	
	ActionsSearchListener(ActionsActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
		Intent searchIntent = new Intent();
		// The target is named explicitly, and ACTION_SEARCH with SearchManager.QUERY puts the
		// query in the standard search form. The source extra marks the search as coming from an
		// action set, and the query is the action set id.
		searchIntent.setClassName(activity, NotificationsActivity.class.getName());
		searchIntent.setAction(Intent.ACTION_SEARCH);
		searchIntent.putExtra("extras-notification-search-source", "notifications-from-actionset");
		searchIntent.putExtra(SearchManager.QUERY, activity.actionSetId);
		activity.startActivity(searchIntent);
    }
}
