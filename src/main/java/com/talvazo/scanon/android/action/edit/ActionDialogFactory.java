/*
 * Maps an action type string to an edit dialog class and builds one on demand. create looks the
 * type up and instantiates it reflectively through its no-argument constructor, then hands the new
 * dialog the context and the action JSON. Any failure, including an unknown type or a class that
 * is not a BaseActionEditDialog, yields an EmptyActionFragment instead.
 */
package com.talvazo.scanon.android.action.edit;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class ActionDialogFactory {
	private static final String TAG = ActionDialogFactory.class.getSimpleName();
	
	/**
	 * Raw map from action type key to dialog class, filled once in the static block and only read
	 * afterwards.
	 */
	private static HashMap dialogTypes = null;
	
	static {
		dialogTypes = new HashMap();
		dialogTypes.put("CALL", CallActionEditDialog.class);
		dialogTypes.put("URL", UrlActionFragment.class);
		dialogTypes.put("EMAIL", EmailActionFragment.class);
		dialogTypes.put("ADDRESS", AddressActionEditDialog.class);
		dialogTypes.put("FACEBOOK", FacebookActionFragment.class);
		dialogTypes.put("TWITTER", TwitterActionFragment.class);
		dialogTypes.put("LINKEDIN", LinkedinActionFragment.class);
		dialogTypes.put("INFO", InfoActionFragment.class);
		dialogTypes.put("HTMLINFO", BlankActionFragment.class);
	}
	
	public static BaseActionEditDialog create(String type, JSONObject data, Context context) {
		
		// For a type not in the map this is null, so newInstance below throws a
		// NullPointerException that the catch turns into the empty fallback.
		@SuppressWarnings("rawtypes")
		Class dialogClass = (Class)dialogTypes.get(type);
		
		BaseActionEditDialog actionEditDialog = null;
		
		try { 
			actionEditDialog = (BaseActionEditDialog)dialogClass.newInstance();
			actionEditDialog.setContext(context);
			actionEditDialog.setData(data);
		} catch (Exception e) {
			Log.e(TAG, "Exception while instantiating. Type: " + type);
		}
		
		// Still null only when lookup, instantiation or the cast failed, so callers never receive
		// null from this method.
		if (actionEditDialog == null){
			actionEditDialog = new EmptyActionFragment();
		}
		return actionEditDialog;
	}		
}
