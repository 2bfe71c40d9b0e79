package com.talvazo.scanon.android;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

public class ActionsActivity extends Activity {
	ListView actionsList;
	View stickyViewPlaceholder;
	View smartButtonsLayout;
	View brandSpace;
	Drawable actionBarBackground;
	int statusBarHeight;
	int brandImageHeight;
	String actionId;
}
