/*
 * Action labelled View Schedule that, when executed, reads a schedule JSON string from the action
 * data and shows it in a ScheduleDialog. The schedule's title, or Schedule if it has none, becomes
 * the fragment tag. Data without a schedule key does nothing, and unparseable schedule text is
 * only logged.
 */
package com.talvazo.scanon.android.result;

import android.app.Activity;
import android.app.FragmentManager;
import android.util.Log;

import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.dialog.ScheduleDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAction extends Action {
	
	private static final String TAG = ScheduleAction.class.getSimpleName();

	@Override
	public String getIcon(){
		return this.context.getResources().getString(R.string.flaticon_calendar60);
	}
	
	@Override
	public String getDescription(){
		return "View Schedule";
	}

	@Override
	public void execute() throws JSONException {
		super.execute();
		if (data.has("schedule")){
			String scheduleString = data.getString("schedule");
			try{
				JSONObject scheduleObject = new JSONObject(scheduleString);
				String title = scheduleObject.has("title")? scheduleObject.getString("title"): "Schedule";
				// Requires the context to be an Activity; any other context makes this cast throw
				// a ClassCastException.
				FragmentManager fm = ((Activity) context).getFragmentManager();
				
				ScheduleDialog scheduleDialog = new ScheduleDialog(scheduleObject);                
				scheduleDialog.show(fm, title);
							
					
			}catch (JSONException e){
				Log.e(TAG, "Error while parsing json. Json: " + scheduleString);				
			}
		}
	}
}
