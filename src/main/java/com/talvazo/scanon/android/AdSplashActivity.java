package com.talvazo.scanon.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * The splash shown at launch; AdSplashTimer closes it.
 */
public class AdSplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_splash);
		// Started after setContentView, so the splash is on screen while the timer runs.
		new AdSplashTimer(this).start();
	}
}
