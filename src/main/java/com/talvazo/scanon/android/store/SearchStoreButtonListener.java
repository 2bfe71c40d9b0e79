/*
 * Starts a search with the trimmed text of the activity's search field each time the search button
 * is clicked.
 */
package com.talvazo.scanon.android.store;

import android.view.View;

class SearchStoreButtonListener implements View.OnClickListener {
	final SearchStoreActivity activity;

	SearchStoreButtonListener(SearchStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The query is trimmed, so surrounding spaces never reach the search URL.
		activity.search(activity.searchText.getText().toString().trim());
	}
}
