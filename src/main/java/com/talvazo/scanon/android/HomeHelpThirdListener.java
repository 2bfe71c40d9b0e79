/*
 * Shows a HelpDialog titled "Help" with the argument "HELP-MSG-003" when clicked, through the home
 * activity's fragment manager.
 */
package com.talvazo.scanon.android;

import android.app.FragmentManager;
import android.view.View;

import com.talvazo.scanon.android.dialog.HelpDialog;

class HomeHelpThirdListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeHelpThirdListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		// The first and second help listeners differ from this one only in this argument.
		HelpDialog popupDialog = new HelpDialog("Help",
				"HELP-MSG-003");
		popupDialog.show(fragmentManager, "Help");
	}
}
