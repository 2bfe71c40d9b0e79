/*
 * Opens the action-set edit dialog when the view is clicked. It reads the "actionSet" object from
 * the activity's JSON response and hands it to a BaseActionSetEditDialog, which is shown through
 * the activity's fragment manager.
 */
package com.talvazo.scanon.android;

import android.app.FragmentManager;
import android.view.View;

import com.talvazo.scanon.android.action.edit.BaseActionSetEditDialog;

import org.json.JSONObject;

class ActionsEditListener implements View.OnClickListener {
	final ActionsEditActivity activity;

	ActionsEditListener(ActionsEditActivity activity) {
		this.activity = activity;	
	}
	
	@Override
	public void onClick(View v) {
		try {
			// getJSONObject and getString throw when a key is missing, so a response without
			// "actionSet" or "title" lands in the catch block and no dialog is shown.
			JSONObject actionSet = activity.response
					.getJSONObject("actionSet");
			String actionSetTitle = actionSet
					.getString("title");
			String actionSetDesc = "";
			if (actionSet.has("description")) {
				actionSetDesc = actionSet.getString(
						"description");
			}
			String imgUrl = null;
			if (actionSet.has("backgroundUrl")) {
				imgUrl = actionSet
						.getString("backgroundUrl");
			}
			String actionSetId = activity.actionSetId;

			FragmentManager fragmentManager = activity.getFragmentManager();

			BaseActionSetEditDialog editDialog = new BaseActionSetEditDialog();
			// The activity is set as the dialog's context before show() attaches the dialog under
			// the tag "Edit Details".
			editDialog.setContext(activity);
			editDialog.setData(actionSet);
			editDialog.show(fragmentManager, "Edit Details");
		} catch (Exception e) {

		}
	}
}
