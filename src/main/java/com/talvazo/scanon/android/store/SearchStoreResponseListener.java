/*
 * Parses the search response and rebuilds the activity's result list and its matching list of set
 * objects.
 */
package com.talvazo.scanon.android.store;

import android.util.Log;

import com.android.volley.Response.Listener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the listed sets of the server's answer, by title.
 */
class SearchStoreResponseListener implements Listener<String> {
	final SearchStoreActivity activity;

	SearchStoreResponseListener(SearchStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// Both lists are cleared together so a new response never mixes with old rows and
		// positions stay aligned.
		activity.actionSets.clear();
		activity.adapter.clear();
		try {
			JSONArray sets = new JSONObject(response).getJSONArray("actionSets");
			for (int i = 0; i < sets.length(); i++) {
				// Each array element wraps its set under an "actionSet" key; the title becomes the
				// row text.
				JSONObject actionSet = sets.getJSONObject(i).getJSONObject("actionSet");
				activity.actionSets.add(actionSet);
				activity.adapter.add(actionSet.getString("title"));
			}
		} catch (JSONException e) {
			// A malformed response is only logged; rows added before the failure stay in the list.
			Log.d("SearchStore", "Bad search answer.", e);
		}
	}
}
