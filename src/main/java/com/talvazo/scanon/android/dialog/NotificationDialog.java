/*
 * Alert dialog with the given title and plain text. The OK button has no listener, so pressing it
 * only closes the dialog.
 */
package com.talvazo.scanon.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A titled text message with an OK button.
 */
public class NotificationDialog extends DialogFragment {

	private final String title;
	private final String text;

	public NotificationDialog(String title, String text) {
		this.title = title;
		this.text = text;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(text)
				.setPositiveButton("OK", null)
				.create();
	}
}
