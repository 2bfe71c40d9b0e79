/*
 * Shows a QrCodeDialog for the activity's action set when the view is clicked.
 */
package com.talvazo.scanon.android;

import android.app.FragmentManager;
import android.view.View;

import com.talvazo.scanon.android.dialog.QrCodeDialog;
import com.talvazo.scanon.android.util.Validator;

class ActionsQrCodeListener implements View.OnClickListener {
	final ActionsActivity activity;

	ActionsQrCodeListener(ActionsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		// The dialog gets the short URL that Validator builds from actionSetId with false as the
		// second argument, and is shown under the tag "QR Code".
		QrCodeDialog popupDialog = new QrCodeDialog(Validator.buildShortUrl(activity.actionSetId, false));
		popupDialog.show(fragmentManager, "QR Code");
	}
}
