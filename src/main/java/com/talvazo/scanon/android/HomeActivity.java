/*
 * Wires the home buttons to their listeners, with a long press on the scan button as well, and
 * runs StartupInitializer. It then starts the login screen when needed and always starts the
 * splash. LoginActivity is started before AdSplashActivity, both within the same onCreate.
 */
package com.talvazo.scanon.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.talvazo.scanon.android.startup.StartupInitializer;
import com.talvazo.scanon.android.util.ScanonPrefs;

/**
 * The launcher screen: scanner, store, apps, notifications, sync and help.
 */
public class HomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		Button scan = (Button) findViewById(R.id.btn_home_scan);
		scan.setOnClickListener(new HomeOpenScannerListener(this));
		scan.setOnLongClickListener(new HomeOpenHistoryListener(this));
		findViewById(R.id.btn_home_store).setOnClickListener(new HomeOpenStoreListener(this));
		findViewById(R.id.btn_home_apps).setOnClickListener(new HomeOpenAppsListener(this));
		findViewById(R.id.btn_home_notifications).setOnClickListener(new HomeOpenNotificationsListener(this));
		findViewById(R.id.btn_home_sync).setOnClickListener(new HomeSyncListener(this));
		findViewById(R.id.btn_home_help_first).setOnClickListener(new HomeHelpFirstListener(this));
		findViewById(R.id.btn_home_help_second).setOnClickListener(new HomeHelpSecondListener(this));
		findViewById(R.id.btn_home_help_third).setOnClickListener(new HomeHelpThirdListener(this));

		// Runs before the preference checks below, every time this activity is created.
		new StartupInitializer().initialize(this);

		// Login is offered until the user has logged in or chosen to skip it.
		if (!ScanonPrefs.getBoolean(this, "scanon-user-loggedin", false)
				&& !ScanonPrefs.getBoolean(this, "scanon-skip-registration", false)) {
			startActivity(new Intent(this, LoginActivity.class));
		}
		// Started on every creation of this activity, including a re-creation after a
		// configuration change.
		startActivity(new Intent(this, AdSplashActivity.class));
	}
}
