/*
 * Edits an email action. onActivityCreated finds the title, email and two checkbox widgets in the
 * inherited view and fills them from the inherited data JSON. save turns the current widget values
 * into a flat string map and passes it to sendRequest. isValid checks the title and the address
 * only when the active box is ticked. The widget fields are assigned only in onActivityCreated, so
 * save and isValid rely on it having run first.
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

public class EmailActionFragment extends BaseActionEditDialog {

	private final static String TAG = EmailActionFragment.class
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
		// Any exception here, such as a missing "data" object, is printed and swallowed, leaving
		// the widgets in whatever state they had reached.
		try {
			labelView = (TextView) view
					.findViewById(R.id.tv_f_action_edit_data);

			titleInput = (EditText) view.findViewById(R.id.et_f_action_edit_title);
			dataInput = (EditText) view.findViewById(R.id.et_f_action_edit_data);

			activeBox = (CheckBox) view
					.findViewById(R.id.chk_f_action_edit_isactive);
			visibilityBox = (CheckBox) view
					.findViewById(R.id.chk_f_action_edit_visibility);

			// getJSONObject throws when "data" is absent, so none of the fields below are filled.
			JSONObject dataJson = data.getJSONObject("data");

			labelView.setText("Email");
			// The flags are OR-ed together to get a text keyboard for email addresses with
			// suggestions turned off.
			dataInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			// Absent keys fall back to an empty field or an unchecked box instead of throwing.
			titleInput.setText(data.has("title") ? data.getString("title") : "");
			dataInput.setText(dataJson.has("email") ? dataJson.getString("email") : "");

			activeBox.setChecked(data.has("active") ? data
					.getBoolean("active") : false);

			// a checked box means the action is private
			visibilityBox.setChecked(data.has("visibility") ? !data
					.getString("visibility").equals("PUBLIC") : false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void save() {
		try {
			// getLong throws JSONException when data has no "id", and then no request is sent.
			long id = data.getLong("id");

			HashMap<String, String> params = new HashMap<String, String>();

			params.put("id", String.valueOf(id));
			params.put("type", "EMAIL");

			params.put("title", titleInput.getText().toString());
			// The address was read from data.data.email but is written back under the flat key
			// "actionData.email".
			params.put("actionData.email", dataInput.getText().toString());

			params.put("active", activeBox.isChecked() ? "true" : "false");
			// This maps the box back to text. Because loading checks the box for any value other
			// than "PUBLIC", a stored "PRIVATE" comes back as "PRIVATE".
			params.put("visibility", visibilityBox.isChecked() ? "PRIVATE"
					: "PUBLIC");

			sendRequest(params, titleInput.getText().toString(), dataInput.getText().toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected boolean isValid() {
		// With the box unticked, any title and address pass, so an inactive action can be saved
		// blank.
		if (activeBox.isChecked()) {
			// The checks run in order and only the first failure shows a toast. For example, a bad
			// title with a bad email reports only the title.
			if (!Validator.isAlphanumeric(titleInput.getText())) {
				Toast.makeText(context, "Please enter valid title.",
						Toast.LENGTH_LONG).show();
				return false;
			} else if (!Validator.isEmail(dataInput.getText())) {
				Toast.makeText(context, "Please enter valid email address.",
						Toast.LENGTH_LONG).show();
				return false;
			}
		}

		return true;
	}

}
