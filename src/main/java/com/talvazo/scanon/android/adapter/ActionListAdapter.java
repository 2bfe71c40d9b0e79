/*
 * Turns a scan's "scanActions" JSON into rows of tappable actions. The constructor reads the
 * action set id and an optional analytics id. It then filters the action set's "actionRelations"
 * and adds each kept relation as a JSONObject item. getView builds an Action for each item through
 * ActionFactory from the action's type and data, and fills the row's name, description and
 * icon-font text. getPosition and positionOf both end in the base ArrayAdapter lookup.
 */
package com.talvazo.scanon.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.result.Action;
import com.talvazo.scanon.android.result.ActionFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionListAdapter extends ArrayAdapter {
    private static final String TAG = ActionListAdapter.class.getSimpleName();

    private long actionSetId;
    /**
     * Stays 0 when scanActions has no "analytics" key.
     */
    private long analyticsId;
    private Context context;

    @Override
    public int getPosition(Object item) {
        // Casts to JSONObject, so any other argument throws ClassCastException. positionOf calls
        // super.getPosition, so this override is not re-entered.
        return positionOf((JSONObject) item);
    }

    public ActionListAdapter(Context context, int textViewResourceId, JSONObject scanActions) throws JSONException {
        super(context, textViewResourceId);
        
        this.context = context;
        
        // getJSONObject and getLong throw JSONException when "actionSet" or its "id" is missing,
        // so the constructor fails instead of building an empty list.
        JSONObject actionSet = scanActions.getJSONObject("actionSet");
        this.actionSetId = actionSet.getLong("id");
        
        if (scanActions.has("analytics")) {
        	JSONObject analytics = scanActions.getJSONObject("analytics");
        	this.analyticsId = analytics.getLong("id");
        }
        
        // Without "actionRelations" the adapter stays empty.
        if (actionSet.has("actionRelations")) {
        	JSONArray actionRelations = actionSet.getJSONArray("actionRelations");
        	JSONArray filteredActionRelations = new JSONArray();
        	for (int i = 0; i < actionRelations.length(); i++) {
        		JSONObject actionRelation = actionRelations.getJSONObject(i);
        		JSONObject action = actionRelation.getJSONObject("action");
        		
        		// Type matching is case-sensitive, so "facebook" in lower case would not be
        		// skipped.
        		String type = action.getString("type");
        		if (type.equals("FACEBOOK") || type.equals("TWITTER") || type.equals("LINKEDIN")) {
        			continue;
        		}
        		if (type.equals("URL")) {
        			String url = null;
        			if (action.getJSONObject("data").has("url")) {
        				url = action.getJSONObject("data").getString("url");
        			}
        			if (url != null && url.toLowerCase().contains("youtube.com")) {
        				continue;
        			}
        		}

        		// Kept relations keep their original order from the server array.
        		filteredActionRelations.put(actionRelation);
        	}
        	
        	for (int i = 0; i < filteredActionRelations.length(); i++) {
        		this.add(filteredActionRelations.getJSONObject(i));
        	}
        }
    }

    /**
     * Provide a custom view. There is one item view per row
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            // Inflating with a null parent means the item root's layout params are not resolved
            // against the list.
            view = LayoutInflater.from(getContext()).inflate(R.layout.action_list_item, null);
        } else {
            view = convertView;
        }

        JSONObject actionRelation = (JSONObject) this.getItem(position);
        String type;
        String name;
        String data;

        // Fill in the item view with data
        try {
            // The constructor has checked action and type; a missing title or data shows as empty.
            JSONObject actionObject = actionRelation.getJSONObject("action");
            type = actionObject.getString("type");
            name = actionObject.has("title") ? actionObject.getString("title") : "";
            JSONObject actionData = actionObject.has("data") ? actionObject.getJSONObject("data") : new JSONObject();
            
            TextView nameTv = (TextView) view.findViewById(R.id.so_action_name);
            TextView dataTv = (TextView) view.findViewById(R.id.so_action_data);
            TextView iconTv = (TextView) view.findViewById(R.id.so_action_icon); // used for icon font - making icons

            nameTv.setText(name);
            // setContext runs before getDescription and getIcon, so both are called on an action
            // that already has its context.
            Action action = ActionFactory.create(type, actionData);
            action.setContext(context);
            
            String actionDesc = null;
            try {
                // A JSONException here only blanks the data line; the name and icon are still
                // filled.
                actionDesc = action.getDescription();
            } catch (JSONException je) {
                Log.e(TAG, "Exception while getting the data", je);
            }
            
            if (actionDesc != null) {
                dataTv.setText(actionDesc);
            } else {
                dataTv.setText("");
            }
            
            if (action.getIcon() != null) {
            	iconTv.setText(action.getIcon());
            } else {
            	iconTv.setText("");
            }
            // The icon text is shown as glyphs of this asset font. The typeface is loaded from
            // assets again on every getView call.
            iconTv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/flaticon.ttf"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException from the outer reads makes getView return null instead of a row.
            view = null;
        }

        return view;
    }
    
    public long getActionSetId() {
    	return actionSetId;
    }
    
    public long getAnalyticsId() {
    	return analyticsId;
    }
    
    /**
     * Returns the index that ArrayAdapter's lookup finds through the item's equals, or -1 when the
     * item is not in the adapter.
     */
    public int positionOf(JSONObject item) {
        return super.getPosition(item);
    }
}
