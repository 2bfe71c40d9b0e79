/*
 * Alert dialog showing a title and a message converted with Html.fromHtml, so tags such as b
 * display as styled text rather than as markup; OK only closes it.
 */
package com.talvazo.scanon.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;

/**
 * A titled HTML message with an OK button.
 */
public class HtmlNotificationDialog extends DialogFragment {

	private final String title;
	private final String html;

	public HtmlNotificationDialog(String title, String html) {
		this.title = title;
		this.html = html;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(Html.fromHtml(html))
				.setPositiveButton("OK", null)
				.create();
	}
}
