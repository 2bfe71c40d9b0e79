/*
 * Runs a single "smart" action bound to a button rather than a list row. init must supply the
 * context, the action set and the action before any click. onClick reads the set id and an
 * optional analytics id from the action set, builds the Action from the action's type and data,
 * and executes it. Unlike the list listener, it sets no title or extras.
 */
package com.talvazo.scanon.android.listener;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talvazo.scanon.android.result.Action;
import com.talvazo.scanon.android.result.ActionFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartActionClickListener implements View.OnClickListener {
	private Context context;
	private JSONObject actionSet;
   private JSONObject action;
	private final static String logTag = SmartActionClickListener.class.getSimpleName();

   public void init(Context context, JSONObject actionSet, JSONObject action) {
      this.context = context;
      this.actionSet = actionSet;
      this.action = action;
   }
	
	@Override
	public void onClick(View view) {
		try {
         // Requires actionSet.actionSet.id; its absence throws and ends in the toast.
         long actionSetId = actionSet.getJSONObject("actionSet").getLong("id");
         // Stays 0 when the action set has no "analytics" object.
         long analyticsId = 0L;
         if (actionSet.has("analytics")) {
            analyticsId = actionSet.getJSONObject("analytics").getLong("id");
         }
         JSONObject smartAction = action.getJSONObject("action");
         String actionType = smartAction.getString("type");
         long actionId = smartAction.getLong("id");
         JSONObject actionData = smartAction.getJSONObject("data");

         Log.d(logTag, "SmartAction OnItemClick(). Invoking ActionHandler.");

         Action a = ActionFactory.create(actionType, actionData);
         a.setContext(context);
         a.setActionId(actionId);
         a.setActionSetId(actionSetId);
         a.setAnalyticsId(analyticsId);
         a.execute();

		} catch (JSONException e) {
			Log.e(logTag, "Exception", e);
			Toast.makeText(context, "Unable to process your request. Please re-launch.", Toast.LENGTH_LONG).show();
		}
	}
}
