/*
 * Displays an action set that arrives as JSON text in the "response" extra. onCreate resolves the
 * action bar height, inflates the layout, adds a list header, wires the three fixed buttons and a
 * scroll listener, then passes the parsed JSON to setResponse. setResponse fills the list through
 * ActionListAdapter, turns each relation the adapter does not hold into an extra smart button, and
 * picks the brand image. When the "offline" extra is "1", ResultHandler is also asked for the
 * action set of the "scanText" extra. The two factory methods let a subclass swap the click
 * listeners without touching this flow.
 */
package com.talvazo.scanon.android;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.talvazo.scanon.android.adapter.ActionListAdapter;
import com.talvazo.scanon.android.listener.ActionItemClickListener;
import com.talvazo.scanon.android.listener.SmartActionClickListener;
import com.talvazo.scanon.android.result.Action;
import com.talvazo.scanon.android.result.ActionFactory;
import com.talvazo.scanon.android.result.ResultHandler;
import com.talvazo.scanon.android.util.Validator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one action set: its header, its list of actions and its smart buttons.
 */
public class ActionsActivity extends Activity {
	private static final String TAG = ActionsActivity.class.getSimpleName();
	// The share, QR code and notifications buttons come first in smartButtonsLayout.
	private static final int FIXED_BUTTONS = 3;

	/**
	 * Set by setResponse: the whole answer and the action set's id.
	 */
	JSONObject response;
	String actionSetId;
	ListView actionsList;
	View stickyViewPlaceholder;
	View smartButtonsLayout;
	View brandSpace;
	Drawable actionBarBackground;
	/**
	 * actionBarHeight is in pixels, taken from the theme. brandImageHeight holds 200 in dp units
	 * and is not converted to pixels here.
	 */
	int actionBarHeight;
	int brandImageHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar lies over the brand image; the smart buttons stop below it.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		TypedValue barSize = new TypedValue();
		// With resolveRefs true, a reference to a dimension resource resolves to the dimension
		// itself. complexToDimensionPixelSize then scales it by the display density; for example,
		// 56dp at density 2.0 gives 112 px.
		getTheme().resolveAttribute(android.R.attr.actionBarSize, barSize, true);
		actionBarHeight = TypedValue.complexToDimensionPixelSize(barSize.data, getResources().getDisplayMetrics());
		// This comes after the requestFeature call above, because a window rejects feature
		// requests once its content is set.
		setContentView(R.layout.activity_actions);
		actionsList = (ListView) findViewById(R.id.actions_list);
		smartButtonsLayout = findViewById(R.id.smart_buttons_layout);
		brandSpace = findViewById(R.id.brand_space);
		brandImageHeight = 200; // dp, as the brand image and the list header in the layouts

		// Passing the list as parent with attachToRoot false gives the header the list's layout
		// params without attaching it. The header is added here, before setResponse sets an
		// adapter, which older Android versions require.
		View header = getLayoutInflater().inflate(R.layout.actions_list_header, actionsList, false);
		header.setOnClickListener(new ActionsNoOpListener(this));
		stickyViewPlaceholder = header.findViewById(R.id.sticky_view_placeholder);
		actionsList.addHeaderView(header);

		findViewById(R.id.btn_actions_share).setOnClickListener(new ActionsShareListener(this));
		findViewById(R.id.btn_actions_qrcode).setOnClickListener(new ActionsQrCodeListener(this));
		findViewById(R.id.btn_actions_notifications).setOnClickListener(new ActionsSearchListener(this));

		// The bar is given this same drawable instance, which is also kept in a field, so changes
		// made to the field's drawable show on the bar.
		actionBarBackground = new ColorDrawable(getResources().getColor(R.color.app_blue));
		getActionBar().setBackgroundDrawable(actionBarBackground);
		actionsList.setOnScrollListener(new ActionsScrollListener(this));

		try {
			// Text that is not valid JSON throws JSONException, and the catch below closes the
			// activity without showing anything.
			JSONObject response = new JSONObject(getIntent().getStringExtra("response"));
			setResponse(response);
			// Stored actions: ask the server whether it has a newer copy.
			if ("1".equals(getIntent().getStringExtra("offline"))) {
				new ResultHandler(this).requestActionSet(getIntent().getStringExtra("scanText"), response);
			}
		} catch (JSONException e) {
			Log.e(TAG, "Unreadable action set", e);
			finish();
		}
	}

	/**
	 * Shows the given answer of the server.
	 */
	public void setResponse(JSONObject response) {
		// Stored before parsing starts, so the field holds the new answer even when parsing below
		// fails partway.
		this.response = response;
		try {
			// getJSONObject and getString throw when "actionSet", "title" or "id" is missing,
			// which jumps to the catch; whatever was already set stays as it is.
			JSONObject actionSet = response.getJSONObject("actionSet");
			setTitle(actionSet.getString("title"));
			actionSetId = actionSet.getString("id");

			// A new adapter is built on each call, so the list shows only the latest answer.
			ActionListAdapter adapter = new ActionListAdapter(this, R.layout.action_list_item, response);
			actionsList.setAdapter(adapter);
			// Each call builds a fresh listener holding this activity and the whole answer;
			// createItemClickListener decides its class.
			ActionItemClickListener itemClickListener = createItemClickListener();
			itemClickListener.setContext(this);
			itemClickListener.setActionSet(response);
			actionsList.setOnItemClickListener(itemClickListener);

			// The relations the list leaves out become smart buttons.
			ViewGroup smartButtons = (ViewGroup) smartButtonsLayout;
			// Removes each button after the fixed first three, so repeated calls do not stack
			// smart buttons. With 5 children it removes indices 3 and 4; with exactly 3 it removes
			// nothing.
			smartButtons.removeViews(FIXED_BUTTONS, smartButtons.getChildCount() - FIXED_BUTTONS);
			// optJSONArray returns null when the key is missing or not an array, and the loop
			// condition then stops at once.
			JSONArray relations = actionSet.optJSONArray("actionRelations");
			for (int i = 0; relations != null && i < relations.length(); i++) {
				JSONObject relation = relations.getJSONObject(i);
				// A relation the adapter finds at a position of 0 or more already has a list row,
				// so it gets no button; only relations the adapter does not find become smart
				// buttons.
				if (adapter.getPosition(relation) >= 0) {
					continue;
				}
				JSONObject action = relation.getJSONObject("action");
				// The context is set before getIcon is called because an action such as
				// EmailAction reads its icon string from resources through that context.
				Action smartAction = ActionFactory.create(action.getString("type"), action.getJSONObject("data"));
				smartAction.setContext(this);
				Button button = new Button(this);
				// The icon is a text string shown in the flaticon font, so it renders as a glyph
				// rather than as letters.
				button.setText(smartAction.getIcon());
				button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/flaticon.ttf"));
				SmartActionClickListener smartClickListener = createSmartActionClickListener();
				smartClickListener.init(this, response, relation);
				button.setOnClickListener(smartClickListener);
				smartButtons.addView(button);
			}

			// optString returns "" for a missing key, so an empty value means no URL, and the
			// background is then chosen from the "label" category instead.
			String backgroundUrl = actionSet.optString("backgroundUrl");
			if (backgroundUrl.isEmpty()) {
				// getIdentifier looks up a drawable by that name and returns 0 when none exists.
				String background = Validator.backgroundForCategory(actionSet.optString("label"));
				((ImageView) brandSpace).setImageResource(getResources().getIdentifier(background, "drawable", getPackageName()));
			} else {
				// Glide loads the image asynchronously and crops it to fill the ImageView from the
				// center.
				Glide.with(this).load(backgroundUrl).centerCrop().into((ImageView) brandSpace);
			}
		} catch (JSONException e) {
			// A bad answer is only logged here, and the screen keeps whatever was filled before
			// the failure. Because setResponse catches its own JSONException, that exception never
			// reaches the catch in onCreate from this method.
			Log.e(TAG, "Unreadable action set", e);
		}
	}

	/**
	 * The list rows' click listener; the editor hands out its own.
	 */
	protected ActionItemClickListener createItemClickListener() {
		// Called on every setResponse, so each answer gets a new list listener.
		return new ActionItemClickListener();
	}

	/**
	 * The smart buttons' click listener; the editor hands out its own.
	 */
	protected SmartActionClickListener createSmartActionClickListener() {
		// Called once per smart button, so each button gets its own listener, which is initialized
		// with that button's relation.
		return new SmartActionClickListener();
	}
}
