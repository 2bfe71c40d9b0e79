/*
 * Edits a Twitter action. onActivityCreated binds the title, handle and checkbox widgets, fills
 * them from the data JSON and sets a help text showing a handle with its "@". save maps the widget
 * values to request parameters and hands them to sendRequest. isValid applies the title and
 * Validator.isMention checks only when the active box is ticked. The widget fields come only from
 * onActivityCreated, so it must run before save or isValid.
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

public class TwitterActionFragment extends BaseActionEditDialog {
	private final static String TAG = TwitterActionFragment.class
	.getSimpleName();


	private TextView labelView;

	private EditText titleInput;
	private EditText dataInput;
	private CheckBox activeBox;
	private CheckBox visibilityBox;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Exceptions are printed and swallowed, so a broken action still opens with whatever was
		// filled.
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

			// getJSONObject throws on a missing "data" object and skips the rest of the setup.
			JSONObject dataJson = data.getJSONObject("data");

			labelView.setText("Twitter Handle");
			dataInput.setInputType(InputType.TYPE_CLASS_TEXT);

			// A missing title or handle loads as an empty field instead of throwing.
			titleInput.setText(data.has("title") ? data.getString("title") : "");
			dataInput.setText(dataJson.has("handle") ? dataJson
					.getString("handle") : "");

			helpText
			.setText("Twitter URL: \nhttps://twitter.com/@twitterhandle \nTwitter Handle: @twitterhandle");

			activeBox.setChecked(data.has("active") ? data
					.getBoolean("active") : false);

			// A checked box marks the action private. Any value other than "PUBLIC" checks it, and
			// an absent key leaves it unchecked.
			visibilityBox.setChecked(data.has("visibility") ? !data
					.getString("visibility").equals("PUBLIC") : false);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	public void save() {
		try {
			// A missing "id" throws JSONException, so nothing is sent.
			long id = data.getLong("id");

			HashMap<String, String> params = new HashMap<String, String>();

			params.put("id", String.valueOf(id));
			params.put("type", "TWITTER");
			params.put("title", titleInput.getText().toString());
			// The handle read from data.data.handle goes out under the flat key
			// "actionData.handle".
			params.put("actionData.handle", dataInput.getText().toString());
			params.put("active", activeBox.isChecked() ? "true" : "false");
			params.put("visibility", visibilityBox.isChecked() ? "PRIVATE"
					: "PUBLIC");

			sendRequest(params, titleInput.getText().toString(), dataInput.getText().toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected boolean isValid() {
		// Inactive actions skip validation entirely and always pass.
		if (activeBox.isChecked()) {
			if (!Validator.isAlphanumeric(titleInput.getText())) {
				Toast.makeText(context, "Please enter valid title.",
						Toast.LENGTH_LONG).show();
				return false;
			} else if (!Validator.isMention(dataInput.getText())) {
				Toast.makeText(context, "Please enter valid Twitter handle.",
						Toast.LENGTH_LONG).show();
				return false;
			}
		}
		
		return true;
	}

}
