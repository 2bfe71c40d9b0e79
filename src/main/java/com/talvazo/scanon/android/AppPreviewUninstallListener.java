/*
 * On click, removes an installed app from history by its code, confirms with a toast and closes
 * the preview.
 */
package com.talvazo.scanon.android;

import android.view.View;
import android.widget.Toast;

class AppPreviewUninstallListener implements View.OnClickListener {
	final AppPreviewActivity activity;
	
	private final String code;
	
	AppPreviewUninstallListener(AppPreviewActivity activity, String code) {
		this.activity = activity;
		this.code = code;
	}
	
	@Override
	public void onClick(View v) {
		try{
			// If deleteHistoryItem throws, the toast and finish() are skipped and the preview
			// stays open.
			activity.historyManager.deleteHistoryItem(code);
			Toast.makeText(activity,"App uninstalled successfully.",Toast.LENGTH_LONG).show();
			activity.finish();
		}catch (Exception e){

		}
	}
}
