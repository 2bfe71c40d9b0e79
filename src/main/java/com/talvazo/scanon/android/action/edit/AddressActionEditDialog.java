/*
 * Fills the shared action edit layout from the action JSON and posts the edited fields back.
 * onActivityCreated runs after the base class has inflated the view and set the title; it binds
 * the four inputs and relabels the data field. save later reads the same inputs into form
 * parameters and passes them to the inherited sendRequest, which here applies no field checks.
 */
package com.talvazo.scanon.android.action.edit;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talvazo.scanon.android.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit dialog for an address action: title, address text, active flag and private visibility.
 */
public class AddressActionEditDialog extends BaseActionEditDialog {

	private EditText titleInput;
	private EditText dataInput;
	private CheckBox activeBox;
	private CheckBox visibilityBox;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			titleInput = (EditText) view.findViewById(R.id.et_f_action_edit_title);
			dataInput = (EditText) view.findViewById(R.id.et_f_action_edit_data);
			activeBox = (CheckBox) view.findViewById(R.id.chk_f_action_edit_isactive);
			visibilityBox = (CheckBox) view.findViewById(R.id.chk_f_action_edit_visibility);

			// A missing data object throws here, and the catch then skips every setter below,
			// leaving the fields blank.
			JSONObject dataJson = data.getJSONObject("data");
			((TextView) view.findViewById(R.id.tv_f_action_edit_data)).setText("Address");
			titleInput.setText(data.has("title") ? data.getString("title") : "");
			dataInput.setText(dataJson.has("address") ? dataJson.getString("address") : "");
			activeBox.setChecked(data.has("active") ? data.getBoolean("active") : false);
			// The checkbox means private: it is checked for any visibility other than PUBLIC, e.g.
			// PRIVATE, and save maps it back to PRIVATE or PUBLIC.
			visibilityBox.setChecked(data.has("visibility") ? !data.getString("visibility").equals("PUBLIC") : false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void save() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// Throws if the action has no id, in which case the catch prints it and nothing is
			// sent.
			params.put("id", String.valueOf(data.getLong("id")));
			params.put("type", "ADDRESS");
			params.put("title", titleInput.getText().toString());
			// The dotted key is the form name the server receives for the address inside the
			// action's data.
			params.put("actionData.address", dataInput.getText().toString());
			params.put("active", activeBox.isChecked() ? "true" : "false");
			params.put("visibility", visibilityBox.isChecked() ? "PRIVATE" : "PUBLIC");

			sendRequest(params, titleInput.getText().toString(), dataInput.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
