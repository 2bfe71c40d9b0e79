/*
 * Lets the user search the server's listed action sets and preview one by tapping it. A search
 * button, a result list and a response listener all share this activity's fields. search sends a
 * GET request through Volley. SearchStoreResponseListener then refills both actionSets and the
 * list adapter in the same order, so a row's position doubles as its index into actionSets when
 * SearchStoreItemClickListener handles a tap.
 */
package com.talvazo.scanon.android.store;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.util.ApiUrls;
import com.talvazo.scanon.android.util.ExtraParamsRequest;
import com.talvazo.scanon.android.util.Validator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Searches the server's listed action sets; a tap previews the set.
 */
public class SearchStoreActivity extends Activity {
	/**
	 * Holds the typed query; SearchStoreButtonListener reads it on each click.
	 */
	EditText searchText;
	/**
	 * Shows one title per result, in the same order as actionSets.
	 */
	ArrayAdapter<String> adapter;
	/**
	 * Parsed set objects from the last response; index i backs list row i.
	 */
	final List<JSONObject> actionSets = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_store);
		searchText = (EditText) findViewById(R.id.store_search_text);
		findViewById(R.id.store_search_button).setOnClickListener(new SearchStoreButtonListener(this));
		ListView list = (ListView) findViewById(R.id.store_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new SearchStoreItemClickListener(this));
		// Runs an empty-query search at start so the list fills before the user types anything.
		search("");
	}

	void search(String query) {
		ExtraParamsRequest req = new ExtraParamsRequest(Request.Method.GET, ApiUrls.buildSearchUrl(this, query),
				new SearchStoreResponseListener(this), null, Validator.buildParams(this, true));
		// Caching is off, so each search fetches fresh results rather than a stored answer.
		req.setShouldCache(false);
		// Volley retry policy: a 10000 ms timeout, one retry and a backoff multiplier of 1.0, so
		// the retry also waits 10000 ms.
		req.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
		Volley.newRequestQueue(this).add(req);
	}
}
