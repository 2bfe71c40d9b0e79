/*
 * Shows the action's "jsonText" string in a plain dialog.
 */
package com.talvazo.scanon.android.result;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;

import com.talvazo.scanon.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonTextAction extends Action {

	private static final String logTag = JsonTextAction.class.getSimpleName();
	
	@Override
	public String getIcon(){
		return context.getResources().getString(R.string.flaticon_note65);
	}
	
	@Override
	public String getDescription() {
		return "View Json Text";
	}

	@Override
	public void execute() throws JSONException {
		
		// send analytics
		super.execute();
		
		final String jsonContainerKey = "jsonText";
		// A missing key leaves the empty string, which still opens a dialog with no text.
		String jsonText = "";
		if( data.has(jsonContainerKey) ){
			jsonText = data.getString(jsonContainerKey);
		}
		
		// validate the json before sending out.
		try{
			// The parse only checks the text. Invalid JSON, including the empty string, is logged
			// and the raw text is shown anyway.
			new JSONObject(jsonText);
		}catch(JSONException e){
			Log.e(logTag, "Error while parsing json. Json: " + jsonText);
		}
		
		// todo externalize strings
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("JSON Info");
		
		TextView tv = new TextView(context);
		// The text is shown verbatim, without pretty-printing.
		tv.setText(jsonText);
		
		builder.setView(tv); 
		builder.setPositiveButton("Ok", null);
		builder.show();		
	}
}
