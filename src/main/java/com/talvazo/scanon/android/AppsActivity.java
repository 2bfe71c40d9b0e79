/*
 * Lists the history entries from HistoryManager in a grid. Each tile can carry a badge with the
 * number of messages of its action set that are still RECEIVED. loadApps rebuilds the list from
 * history each time it runs: unfiltered at creation, and with the typed query from
 * AppsSearchListener. The options menu offers search and a remove-all action behind a
 * confirmation, and a tile's context menu offers uninstall behind a confirmation too.
 */
package com.talvazo.scanon.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.google.zxing.client.android.history.HistoryItem;
import com.google.zxing.client.android.history.HistoryManager;
import com.talvazo.scanon.android.adapter.AppListAdapter;
import com.talvazo.scanon.android.extended.AutoFitRecyclerView;
import com.talvazo.scanon.android.store.MessageStore;
import com.talvazo.scanon.android.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The installed and scanned apps as a grid of tiles.
 */
public class AppsActivity extends Activity {
	/**
	 * Holds HistoryItem objects. loadApps replaces the list rather than clearing it, and hands
	 * each new list to the adapter.
	 */
	List apps;
	HistoryManager historyManager;
	/**
	 * Captured once at creation, so the count suffix replaces the old one instead of stacking: a
	 * title T becomes "T (3)", then "T (1)".
	 */
	String originalTitle;
	AppListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		historyManager = new HistoryManager(this);
		originalTitle = getTitle().toString();
		apps = new ArrayList();
		adapter = new AppListAdapter(this, apps);
		// dpToPx turns 100 dp into pixels for the current screen density.
		AutoFitRecyclerView grid = new AutoFitRecyclerView(this, 3, NetworkUtils.dpToPx(this, 100));
		grid.setAdapter(adapter);
		setContentView(grid);
		loadApps(null);
	}

	/**
	 * Reloads the entries: all of them for null, else those whose text or details hold the query.
	 */
	void loadApps(String query) {
		apps = new ArrayList();
		for (HistoryItem item : historyManager.buildHistoryItems()) {
			// Details may be null, in which case they count as "". Text and details are joined
			// with a space and compared in lower case under Locale.ROOT, so an entry "Menu"
			// matches the query "MEN".
			String held = item.getResult().getText() + " " + (item.getDetails() == null ? "" : item.getDetails());
			if (query == null || held.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
				apps.add(item);
			}
		}
		adapter.setItems(apps);
		// Only messages still marked RECEIVED are counted, and markRead in MessageStore sets READ,
		// so messages that have been read drop out of the badges.
		adapter.setBadgeTexts(new MessageStore(this).countByActionSet("RECEIVED"));
		adapter.notifyDataSetChanged();
		setTitle(originalTitle + " (" + apps.size() + ")");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.apps, menu);
		SearchView search = (SearchView) menu.findItem(R.id.menu_apps_search).getActionView();
		search.setOnQueryTextListener(new AppsSearchListener(this));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item other than remove-all goes to the default handling.
		if (item.getItemId() != R.id.menu_apps_remove_all) {
			return super.onOptionsItemSelected(item);
		}
		new AlertDialog.Builder(this).setMessage(R.string.apps_remove_all_confirm)
				.setPositiveButton(R.string.apps_remove_all, new AppsCloseDialogListener(this))
				.setNegativeButton(android.R.string.cancel, null).show();
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The tile's uninstall entry carries the tile's position as its id.
		new AlertDialog.Builder(this).setMessage(R.string.apps_uninstall_confirm)
				.setPositiveButton(R.string.txt_common_uninstall, new AppsRemoveItemListener(this, item.getItemId()))
				.setNegativeButton(android.R.string.cancel, null).show();
		return true;
	}
}
