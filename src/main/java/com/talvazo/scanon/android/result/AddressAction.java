/*
 * Opens a map for a postal address using a geo: URI, centred on the given coordinates when both
 * are present.
 */
package com.talvazo.scanon.android.result;

import android.content.Intent;
import android.net.Uri;

import com.talvazo.scanon.android.R;

import org.json.JSONException;

public class AddressAction extends Action {

	@Override
	public String getIcon(){
		return context.getResources().getString(R.string.flaticon_situation);
	}
	
	@Override
	public String getDescription() throws JSONException {

		return data.has("address")?data.getString("address"):"";
	}
	
	@Override
	public void execute() throws JSONException {
		
		super.execute();
		
		String address = data.getString("address");
		
		String  longitude = null;
		String latitude = null;
		
		try{
			// Latitude is read first, so if it is missing the longitude read is skipped and both
			// stay null.
			latitude = data.getString("latitude");
			longitude = data.getString("longitude");
		}catch(JSONException e){
		}
		
		String locationQuery = "geo:";
		
		// Missing or empty coordinates fall back to 0,0, leaving the address query to locate the
		// place.
		if( latitude == null || longitude == null || latitude.isEmpty() || longitude.isEmpty() ){
			locationQuery += "0,0";
		}else{
			locationQuery += String.format("%s,%s", latitude, longitude);
		}		
		// Example: latitude "12.9", longitude "77.6" and address "Main Road" give
		// geo:12.9,77.6?q=Main%20Road.
		locationQuery += "?q=" + Uri.encode( address );
		startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(locationQuery)));
	}
	
}
