/*
 * Edits an info action using only the title and info text widgets, with no checkboxes and no
 * isValid override. onActivityCreated fills the widgets from data. save reads them back, fixes
 * visibility to "PUBLIC" and the "isActive" key to "true", and calls sendRequest with null as its
 * third argument.
 */
package com.talvazo.scanon.android.action.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvazo.scanon.android.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoActionFragment extends BaseActionEditDialog {

	private final static String TAG = InfoActionFragment.class
			.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Unlike the guarded reads in the other editors, getString here throws on a missing
		// "title" or "info". The exception is printed and the widgets stay blank.
		try {
			JSONObject dataJson = data.getJSONObject("data");

			TextView dataTitle = (TextView) view
					.findViewById(R.id.et_f_action_edit_title);
			TextView dataValue = (TextView) view
					.findViewById(R.id.et_f_action_edit_data);

			dataTitle.setText(data.getString("title"));
			dataValue.setText(dataJson.getString("info"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void save() {
		try {
			long id = data.getLong("id");

			// There are no widget fields, so save looks the views up again on each call.
			TextView dataTitle = (TextView) view
					.findViewById(R.id.et_f_action_edit_title);

			TextView dataValue = (TextView) view
					.findViewById(R.id.et_f_action_edit_data);

			HashMap<String, String> params = new HashMap<String, String>();

			params.put("id", String.valueOf(id));
			params.put("type", "INFO");

			params.put("visibility", "PUBLIC");
			params.put("title", dataTitle.getText().toString());
			// The key is "isActive" and its value is always "true", regardless of any stored
			// "active" flag.
			params.put("isActive", "true");
			params.put("actionData.info", dataValue.getText().toString());

			sendRequest(params, dataTitle.getText().toString(), null);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
