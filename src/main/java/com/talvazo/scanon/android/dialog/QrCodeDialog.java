package com.talvazo.scanon.android.dialog;

import android.app.DialogFragment;

public class QrCodeDialog extends DialogFragment {

	public QrCodeDialog(String text) {
	}
}
