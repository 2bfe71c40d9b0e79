/*
 * Edits a Facebook action. onActivityCreated finds the title, ID and checkbox widgets in the
 * inherited view, fills them from the data JSON and sets a help text showing where the ID sits in
 * a profile URL. save collects the widget values into a string map for sendRequest. isValid gates
 * that data on Validator checks, but only while the action is marked active. save and isValid use
 * fields that only onActivityCreated assigns.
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

public class FacebookActionFragment extends BaseActionEditDialog {
	private final static String TAG = FacebookActionFragment.class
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
		// Exceptions are printed and swallowed, so a malformed action opens with partly filled or
		// default widgets.
		try {
			labelView = (TextView) view
					.findViewById(R.id.tv_f_action_edit_data);

			titleInput = (EditText) view.findViewById(R.id.et_f_action_edit_title);
			dataInput = (EditText) view.findViewById(R.id.et_f_action_edit_data);
			// The help text view is a local because it is set once here and never read again.
			TextView helpText = (TextView) view
					.findViewById(R.id.tv_f_action_edit_data_help);

			activeBox = (CheckBox) view
					.findViewById(R.id.chk_f_action_edit_isactive);
			visibilityBox = (CheckBox) view
					.findViewById(R.id.chk_f_action_edit_visibility);

			// This throws when "data" is missing, which skips everything below.
			JSONObject dataJson = data.getJSONObject("data");

			labelView.setText("Facebook ID");
			dataInput.setInputType(InputType.TYPE_CLASS_TEXT);

			// Keys that are absent leave the field empty or the box unchecked rather than
			// throwing.
			titleInput.setText(data.has("title") ? data.getString("title") : "");
			dataInput.setText(dataJson.has("facebookId") ? dataJson
					.getString("facebookId") : "");

			helpText
					.setText("Facebook URL: \nhttps://www.facebook.com/profileid \nFacebook ID: profileid");

			activeBox.setChecked(data.has("active") ? data
					.getBoolean("active") : false);

			// A checked box means private. Any stored value other than "PUBLIC" counts as private,
			// and a missing key counts as public.
			visibilityBox.setChecked(data.has("visibility") ? !data
					.getString("visibility").equals("PUBLIC") : false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void save() {
		try {
			// A missing "id" throws JSONException and nothing is sent.
			long id = data.getLong("id");

			HashMap<String, String> params = new HashMap<String, String>();

			params.put("id", String.valueOf(id));
			params.put("type", "FACEBOOK");
			params.put("title", titleInput.getText().toString());
			// The ID read from data.data.facebookId is sent under the flat key
			// "actionData.facebookId".
			params.put("actionData.facebookId", dataInput
					.getText().toString());
			params.put("active", activeBox.isChecked() ? "true" : "false");
			params.put("visibility", visibilityBox.isChecked() ? "PRIVATE"
					: "PUBLIC");

			sendRequest(params, titleInput.getText().toString(), dataInput.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean isValid() {
		// An inactive action skips both checks and always passes.
		if (activeBox.isChecked()) {
			if (!Validator.isAlphanumeric(titleInput.getText())) {
				Toast.makeText(context, "Please enter valid title.",
						Toast.LENGTH_LONG).show();
				return false;
			} else if (!Validator.isUsername(dataInput.getText())) {
				Toast.makeText(context, "Please enter valid Facebook ID.",
						Toast.LENGTH_LONG).show();
				return false;
			}
		}

		return true;
	}

}
