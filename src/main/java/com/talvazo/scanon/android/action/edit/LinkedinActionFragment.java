/*
 * Edits a LinkedIn action. onActivityCreated finds the title, ID and checkbox widgets, fills them
 * from the data JSON and shows a help text contrasting a profile URL with the "in/..." form of the
 * ID. save packs the current values into a string map for sendRequest. isValid checks them only
 * while the active box is ticked. The widget fields are set only in onActivityCreated, which must
 * run before save or isValid.
 */
package com.talvazo.scanon.android.action.edit;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.util.Validator;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkedinActionFragment extends BaseActionEditDialog {
	private final static String TAG = LinkedinActionFragment.class
			.getSimpleName();

	private TextView labelView;

	private EditText titleInput;
	private EditText dataInput;
	private CheckBox activeBox;
	private CheckBox visibilityBox;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Any exception is printed and swallowed, leaving the form partly filled.
		try {
			labelView = (TextView) view
					.findViewById(R.id.tv_f_action_edit_data);

			titleInput = (EditText) view.findViewById(R.id.et_f_action_edit_title);
			dataInput = (EditText) view.findViewById(R.id.et_f_action_edit_data);
			TextView helpText = (TextView) view
					.findViewById(R.id.tv_f_action_edit_data_help);

			activeBox = (CheckBox) view
					.findViewById(R.id.chk_f_action_edit_isactive);
			visibilityBox = (CheckBox) view
					.findViewById(R.id.chk_f_action_edit_visibility);

			// A missing "data" object throws here and the widgets below stay at their layout
			// defaults.
			JSONObject dataJson = data.getJSONObject("data");

			labelView.setText("Linkedin ID");
			dataInput.setInputType(InputType.TYPE_CLASS_TEXT);

			// has() guards let a missing title or ID load as an empty field.
			titleInput.setText(data.has("title") ? data.getString("title") : "");
			dataInput.setText(dataJson.has("linkedinId") ? dataJson
					.getString("linkedinId") : "");

			helpText
					.setText("Linkedin URL: \nhttps://linkedin.com/in/user-name-a53b188 \nLinkedin ID: \nin/user-name-a53b188 \nNote: Click on your profile for your linked in URL");

			activeBox.setChecked(data.has("active") ? data
					.getBoolean("active") : false);

			// The box is checked for any stored value other than "PUBLIC". With no "visibility"
			// key it stays unchecked.
			visibilityBox.setChecked(data.has("visibility") ? !data
					.getString("visibility").equals("PUBLIC") : false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void save() {
		try {
			// Without an "id", getLong throws and the request is never built.
			long id = data.getLong("id");

			HashMap<String, String> params = new HashMap<String, String>();

			params.put("id", String.valueOf(id));
			params.put("type", "LINKEDIN");
			params.put("title", titleInput.getText().toString());
			// The value loaded from data.data.linkedinId is sent under the flat key
			// "actionData.linkedinId".
			params.put("actionData.linkedinId", dataInput
					.getText().toString());
			params.put("active", activeBox.isChecked() ? "true" : "false");
			// Checked sends "PRIVATE", unchecked sends "PUBLIC", matching the load rule above.
			params.put("visibility", visibilityBox.isChecked() ? "PRIVATE"
					: "PUBLIC");

			sendRequest(params, titleInput.getText().toString(), dataInput.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean isValid() {
		// Only active actions are validated, so an inactive one passes with any text.
		if (activeBox.isChecked()) {
			if (!Validator.isAlphanumeric(titleInput.getText())) {
				Toast.makeText(context, "Please enter valid title.",
						Toast.LENGTH_LONG).show();
				return false;
			} else if (!Validator.isUsernameSlashless(dataInput.getText())) {
				Toast.makeText(context, "Please enter valid Linkedin ID.",
						Toast.LENGTH_LONG).show();
				return false;
			}
		}

		return true;
	}

}
