package com.talvazo.scanon.android.dialog;

import android.app.DialogFragment;

public class NotificationDialog extends DialogFragment {

	public NotificationDialog(String title, String text) {
	}
}
