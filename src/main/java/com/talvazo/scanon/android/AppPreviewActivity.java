package com.talvazo.scanon.android;

import android.app.Activity;
import android.widget.Button;

import com.google.zxing.client.android.history.HistoryManager;

public class AppPreviewActivity extends Activity {
	HistoryManager historyManager;
	Button installButton;
	Button openButton;
}
