package com.talvazo.scanon.android;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import com.talvazo.scanon.android.listener.ActionItemClickListener;
import com.talvazo.scanon.android.listener.SmartActionClickListener;

import org.json.JSONObject;

/**
 * Shows one action set: its header, its list of actions and its smart buttons.
 */
public class ActionsActivity extends Activity {
	JSONObject response;
	String actionId;
	ListView actionsList;
	View stickyViewPlaceholder;
	View smartButtonsLayout;
	View brandSpace;
	Drawable actionBarBackground;
	int statusBarHeight;
	int brandImageHeight;

	/**
	 * Shows the given answer of the server.
	 */
	public void setResponse(JSONObject response) {
		this.response = response;
	}

	/**
	 * The list rows' click listener; the editor hands out its own.
	 */
	protected ActionItemClickListener createItemClickListener() {
		return new ActionItemClickListener();
	}

	/**
	 * The smart buttons' click listener; the editor hands out its own.
	 */
	protected SmartActionClickListener createSmartActionClickListener() {
		return new SmartActionClickListener();
	}
}
