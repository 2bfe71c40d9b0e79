package com.talvazo.scanon.android;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

public class NotificationsActivity extends Activity {

	void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
