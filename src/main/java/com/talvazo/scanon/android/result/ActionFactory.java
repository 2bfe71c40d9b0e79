/*
 * Maps action type strings to Action subclasses and instantiates them through their no-argument
 * constructors. Only the JSON data is set; every other field is left for the caller.
 */
package com.talvazo.scanon.android.result;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class ActionFactory {

	private static final String tag = ActionFactory.class.getSimpleName();
	
	private static HashMap actionTypes = null;

	static {
		actionTypes = new HashMap();
		actionTypes.put("CALL", CallAction.class);
		actionTypes.put("SMS", SmsAction.class);
		actionTypes.put("CALENDAR", CalendarAction.class);
		actionTypes.put("URL", UrlAction.class);
		actionTypes.put("EMAIL", EmailAction.class);
		actionTypes.put("ADDRESS", AddressAction.class);
		actionTypes.put("FACEBOOK", FacebookAction.class);
		actionTypes.put("TWITTER", TwitterAction.class);
		actionTypes.put("LINKEDIN", LinkedinAction.class);
		actionTypes.put("RESPONSE", FormAction.class);
		actionTypes.put("SUBSCRIBE", NotificationAction.class);
		actionTypes.put("INFO", InfoAction.class);
		actionTypes.put("HTMLINFO", HtmlInfoAction.class);
		actionTypes.put("ACTIONSETLINK", ActionSetLinkAction.class);
		actionTypes.put("SCHEDULE", ScheduleAction.class);
		actionTypes.put("JSONTEXT", JsonTextAction.class);
	}
	
	public static Action create(String type, JSONObject data) {		
		
		Action action = null;

		try {
			// An unknown or null type yields no class, so newInstance throws a
			// NullPointerException. That, like any instantiation failure, is logged and turns into
			// an UnsupportedAction.
			Class actionClass = (Class)actionTypes.get(type);
			action = (Action)actionClass.newInstance();
			action.setData(data);
		} catch (Exception e) {
			Log.e(tag, "Exception while instantiating. Type: " + type);
		}
		
		// UnsupportedAction is returned without data, which it never reads.
		if( action == null )
			action = new UnsupportedAction();
		
		return action;
	}
}
