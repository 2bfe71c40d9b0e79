/*
 * Opens the calendar's new-event editor prefilled with the title, and with the location and start
 * time when those are present.
 */
package com.talvazo.scanon.android.result;

import android.content.Intent;

import com.talvazo.scanon.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;

public class CalendarAction extends Action {

	@Override
	public String getIcon(){
		return context.getResources().getString(R.string.flaticon_calendar60);
	}
	
	@Override
	public String getDescription() throws JSONException {
		return data.has("time")?data.getString("time"):"";
	}
	
	@Override
	public void execute() throws JSONException {
		
		super.execute();
		
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		// Title is required; a missing key throws JSONException before anything is launched.
		intent.putExtra("title", data.getString( "title" ));

		// parse in location
		try{
			String location = data.getString("location");
			intent.putExtra("eventLocation", location);
		}catch(JSONException e){
		}
		
		// parse in date time
		try{
			String time = data.getString("time");
			// The time must be day, abbreviated month name, year and 24-hour time, and month names
			// are read in the device's default locale. A mismatch only prints a stack trace, and
			// the event then opens without a start time.
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
			try {
				// beginTime is epoch milliseconds, with the parsed text taken in the device's
				// default time zone.
				intent.putExtra("beginTime", sdf.parse(time).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}catch(JSONException e){
		}
		
		// TODO parse duration
		
		intent.putExtra("eventTimezone", "Asia/Calcutta");
		startIntent(intent);
	}
	
}
