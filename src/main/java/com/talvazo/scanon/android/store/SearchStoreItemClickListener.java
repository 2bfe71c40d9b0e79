/*
 * Turns a tap on a result row into a store preview of that row's action set, looked up by position
 * in the activity's actionSets.
 */
package com.talvazo.scanon.android.store;

import android.view.View;
import android.widget.AdapterView;

import com.talvazo.scanon.android.result.ResultHandler;

class SearchStoreItemClickListener implements AdapterView.OnItemClickListener {
	final SearchStoreActivity activity;

	SearchStoreItemClickListener(SearchStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is a valid actionSets index because rows and sets are added in step;
		// optString means a set without an id does not throw here.
		new ResultHandler(activity).openAppStore(activity.actionSets.get(position).optString("id"));
	}
}
