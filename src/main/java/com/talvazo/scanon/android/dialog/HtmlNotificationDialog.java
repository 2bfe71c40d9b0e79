package com.talvazo.scanon.android.dialog;

import android.app.DialogFragment;

public class HtmlNotificationDialog extends DialogFragment {

	public HtmlNotificationDialog(String title, String html) {
	}
}
