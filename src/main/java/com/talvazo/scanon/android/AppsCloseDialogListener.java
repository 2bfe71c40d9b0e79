/*
 * Dialog button handler that clears every history entry through the activity's history manager,
 * dismisses the dialog and finishes the apps screen.
 */
package com.talvazo.scanon.android;

import android.content.DialogInterface;

class AppsCloseDialogListener implements DialogInterface.OnClickListener {
	final AppsActivity activity;
	
	AppsCloseDialogListener(AppsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.historyManager.clearHistory();
		dialog.dismiss();
		activity.finish();
	}
}
