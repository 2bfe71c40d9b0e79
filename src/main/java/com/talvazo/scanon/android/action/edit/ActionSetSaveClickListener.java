/*
 * Save-button handler that delegates to the action set dialog's save, which reads the fields and
 * calls sendRequest.
 */
package com.talvazo.scanon.android.action.edit;

import android.view.View;

class ActionSetSaveClickListener implements View.OnClickListener{

	final BaseActionSetEditDialog dialog;
	
	ActionSetSaveClickListener(BaseActionSetEditDialog dialog){
		this.dialog = dialog;
	}
		
	@Override
	public void onClick(View view) {		
		
		dialog.save();
	}

}
