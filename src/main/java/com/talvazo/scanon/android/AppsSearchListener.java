/*
 * Passes every change and every submit of the apps search field to AppsActivity.loadApps, turning
 * an empty query into null so that all entries show again.
 */
package com.talvazo.scanon.android;

import android.widget.SearchView;

class AppsSearchListener implements SearchView.OnQueryTextListener {
	final AppsActivity activity;

	AppsSearchListener(AppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return onQueryTextChange(query);
	}

	@Override
	public boolean onQueryTextChange(String text) {
		activity.loadApps(text.isEmpty() ? null : text);
		return true;
	}
}
