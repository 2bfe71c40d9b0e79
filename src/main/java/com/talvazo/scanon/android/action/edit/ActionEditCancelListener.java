/*
 * Cancel-button handler that closes the owning action edit dialog without saving or sending
 * anything.
 */
package com.talvazo.scanon.android.action.edit;

import android.view.View;

class ActionEditCancelListener implements View.OnClickListener{

	final BaseActionEditDialog dialog;
	
	ActionEditCancelListener(BaseActionEditDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
