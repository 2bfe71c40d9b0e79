/*
 * Edits a URL action. onActivityCreated binds the title, URL and checkbox widgets and fills them
 * from the data JSON. save turns the current widget values into a string map for sendRequest.
 * isValid runs the title and Validator.isWebUrl checks only for an active action. save and isValid
 * read widget fields that only onActivityCreated assigns.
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

public class UrlActionFragment extends BaseActionEditDialog {
	private final static String TAG = UrlActionFragment.class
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

			activeBox = (CheckBox) view
					.findViewById(R.id.chk_f_action_edit_isactive);
			visibilityBox = (CheckBox) view
					.findViewById(R.id.chk_f_action_edit_visibility);

			// "data" is required, and its absence throws before the boxes are set.
			JSONObject dataJson = data.getJSONObject("data");

			labelView.setText("URL");
			// This sets a plain text keyboard rather than a URL-specific input type.
			dataInput.setInputType(InputType.TYPE_CLASS_TEXT);

			// Missing "title" or "url" keys load as empty fields instead of throwing.
			titleInput.setText(data.has("title") ? data.getString("title") : "");
			dataInput.setText(dataJson.has("url") ? dataJson.getString("url") : "");

			activeBox.setChecked(data.has("active") ? data
					.getBoolean("active") : false);

			// Any stored visibility other than "PUBLIC" checks the box, meaning private.
			visibilityBox.setChecked(data.has("visibility") ? !data
					.getString("visibility").equals("PUBLIC") : false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void save() {
		try {
			// A missing "id" makes getLong throw, and no request is sent.
			long id = data.getLong("id");

			HashMap<String, String> params = new HashMap<String, String>();

			params.put("id", String.valueOf(id));
			params.put("type", "URL");
			params.put("title", titleInput.getText().toString());
			// The URL loaded from data.data.url is sent under the flat key "actionData.url".
			params.put("actionData.url", dataInput.getText().toString());
			params.put("active", activeBox.isChecked() ? "true" : "false");
			// Checked becomes "PRIVATE" and unchecked becomes "PUBLIC", the reverse of the load
			// mapping.
			params.put("visibility", visibilityBox.isChecked() ? "PRIVATE"
					: "PUBLIC");

			sendRequest(params, titleInput.getText().toString(), dataInput.getText().toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected boolean isValid() {
		// An unticked active box bypasses both checks, so a blank inactive action is accepted.
		if (activeBox.isChecked()) {
			if (!Validator.isAlphanumeric(titleInput.getText())) {
				Toast.makeText(context, "Please enter valid title.",
						Toast.LENGTH_LONG).show();
				return false;
			} else if (!Validator.isWebUrl(dataInput.getText())) {
				Toast.makeText(context, "Please enter valid url.",
						Toast.LENGTH_LONG).show();
				return false;
			}
		}

		return true;
	}

}
