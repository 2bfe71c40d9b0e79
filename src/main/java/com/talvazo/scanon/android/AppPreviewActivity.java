/*
 * Reads the action set from the "response" extra, fills in its title and description, and asks
 * HistoryManager whether the set's short URL is installed. A history item with details counts as
 * installed: install is hidden, and open and uninstall get listeners. Otherwise only install is
 * shown and wired. An unreadable answer closes the activity.
 */
package com.talvazo.scanon.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.client.android.history.HistoryItem;
import com.google.zxing.client.android.history.HistoryManager;
import com.talvazo.scanon.android.util.Validator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a store set (the server's answer in the "response" extra) with install, or open and
 * uninstall when its code is installed.
 */
public class AppPreviewActivity extends Activity {
	HistoryManager historyManager;
	Button installButton;
	Button openButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_preview);
		historyManager = new HistoryManager(this);
		installButton = (Button) findViewById(R.id.preview_install);
		openButton = (Button) findViewById(R.id.preview_open);
		Button uninstallButton = (Button) findViewById(R.id.preview_uninstall);
		findViewById(R.id.preview_close).setOnClickListener(new AppPreviewCloseListener(this));
		try {
			JSONObject response = new JSONObject(getIntent().getStringExtra("response"));
			// getJSONObject and getString throw when the key is missing, while optString gives ""
			// for a missing title or description.
			JSONObject actionSet = response.getJSONObject("actionSet");
			((TextView) findViewById(R.id.preview_title)).setText(actionSet.optString("title"));
			((TextView) findViewById(R.id.preview_description)).setText(actionSet.optString("description"));
			// The short URL built from the id is the key that history entries are looked up by,
			// and the same code is handed to the uninstall listener.
			String code = Validator.buildShortUrl(actionSet.getString("id"), false);
			HistoryItem item = historyManager.buildHistoryItem(code);
			// An entry without details is treated as not installed, the same as no entry at all.
			if (item != null && item.getDetails() != null) {
				installButton.setVisibility(View.GONE);
				openButton.setOnClickListener(new AppPreviewOpenListener(this, response));
				uninstallButton.setOnClickListener(new AppPreviewUninstallListener(this, code));
			} else {
				openButton.setVisibility(View.GONE);
				uninstallButton.setVisibility(View.GONE);
				installButton.setOnClickListener(new AppPreviewInstallListener(this, response));
			}
		} catch (JSONException e) {
			Log.d("AppPreview", "Bad response.", e);
			finish();
		}
	}
}
