/*
 * Shows a schedule JSON object as a titled list through ScheduleListAdapter, using "Schedule" when
 * the object has no "title". The row click listener is null, so tapping a row just closes the
 * dialog.
 */
package com.talvazo.scanon.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.adapter.ScheduleListAdapter;

import org.json.JSONObject;

/**
 * The events of a schedule, one row each.
 */
public class ScheduleDialog extends DialogFragment {

	private final JSONObject schedule;

	public ScheduleDialog(JSONObject schedule) {
		this.schedule = schedule;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(schedule.optString("title", "Schedule"))
				.setAdapter(new ScheduleListAdapter(getActivity(), R.layout.schedule_list_item, schedule), null)
				.setPositiveButton("OK", null)
				.create();
	}
}
