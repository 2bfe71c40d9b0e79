package com.talvazo.scanon.android;

import android.app.Activity;

import com.google.zxing.client.android.history.HistoryManager;

import java.util.List;

public class AppsActivity extends Activity {
	List apps;
	HistoryManager historyManager;
	String originalTitle;

	void loadApps(String query) {
	}
}
