/*
 * Runs the action behind a tapped row of a header-topped list. The row's JSON "action" supplies
 * type, id and data, from which ActionFactory builds an Action. The listener then fills it in with
 * the context, the ids taken from the ActionListAdapter, the action set as extras and an optional
 * title, and executes it. setContext and setActionSet must be called before clicks arrive, since
 * the action and the error toast both use them.
 */
package com.talvazo.scanon.android.listener;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.talvazo.scanon.android.result.Action;
import com.talvazo.scanon.android.result.ActionFactory;
import com.talvazo.scanon.android.adapter.ActionListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionItemClickListener implements AdapterView.OnItemClickListener {
	private Context context;
	private JSONObject actionSet;
    private final static String logTag = ActionItemClickListener.class.getSimpleName();
	
	public void setContext(Context context) {
		this.context = context;
	}
	public void setActionSet(JSONObject actionSet) {
		this.actionSet = actionSet;
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int index, long rowId) {
		HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter)adapterView.getAdapter();
		ActionListAdapter adapter = (ActionListAdapter)headerAdapter.getWrappedAdapter(); // Listview adapter
		// Position 0 is the header, so the position is shifted down by one; tapping the header
		// gives -1 and nothing runs.
		index--;
		if(index==-1) return;
		JSONObject item = (JSONObject) adapter.getItem(index);
		try {
         // Missing "action", "type", "id" or "data" throws before any Action is built, which ends
         // in the toast below.
         JSONObject action = item.getJSONObject("action");
         String actionType = action.getString("type");
         long actionId = action.getLong("id");
         JSONObject actionData = action.getJSONObject("data");

         Log.d(logTag, "OnItemClick(). Invoking ActionHandler.");

         Action a = ActionFactory.create(actionType, actionData);
         a.setContext(context);
         a.setActionId(actionId);
         // Set and analytics ids come from the adapter, not from the actionSet JSON, which is only
         // passed along as extras.
         a.setActionSetId(adapter.getActionSetId());
         a.setAnalyticsId(adapter.getAnalyticsId());
         a.setExtras(actionSet);

         // The title is optional: a missing title is logged and the action still executes.
         try {
            a.setTitle(action.getString("title"));
         } catch (JSONException ignore) {
            ignore.printStackTrace();
         }

         a.execute();

		} catch (JSONException e) {
			Log.e(logTag, "Exception", e);
			Toast.makeText(context, "Unable to process your request. Please re-launch.", Toast.LENGTH_LONG).show();
		}
	}

}
