package com.talvazo.scanon.android.dialog;

import android.app.DialogFragment;

public class ScheduleDialog extends DialogFragment {

	public ScheduleDialog(org.json.JSONObject schedule) {
	}
}
