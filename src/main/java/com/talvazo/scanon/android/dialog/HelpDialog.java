/*
 * Alert dialog with the given title, an OK button that only closes it, and a message string
 * resource chosen from the key by messageFor.
 */
package com.talvazo.scanon.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.talvazo.scanon.android.R;

/**
 * A help text; the key picks the message.
 */
public class HelpDialog extends DialogFragment {

	private final String title;
	private final String key;

	public HelpDialog(String title, String key) {
		this.title = title;
		this.key = key;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(messageFor(key))
				.setPositiveButton("OK", null)
				.create();
	}

	/**
	 * Only "HELP-MSG-002" and "HELP-MSG-003" have their own text, and any other key falls back to
	 * help_msg_001. A null key throws NullPointerException in the string switch.
	 */
	private int messageFor(String key) {
		switch (key) {
			case "HELP-MSG-002":
				return R.string.help_msg_002;
			case "HELP-MSG-003":
				return R.string.help_msg_003;
			default:
				return R.string.help_msg_001;
		}
	}
}
