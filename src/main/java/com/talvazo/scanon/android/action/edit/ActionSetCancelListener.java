/*
 * Cancel-button handler that closes the owning action set edit dialog without saving or sending
 * anything.
 */
package com.talvazo.scanon.android.action.edit;

import android.view.View;

class ActionSetCancelListener implements View.OnClickListener{

	final BaseActionSetEditDialog dialog;
	
	ActionSetCancelListener(BaseActionSetEditDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
