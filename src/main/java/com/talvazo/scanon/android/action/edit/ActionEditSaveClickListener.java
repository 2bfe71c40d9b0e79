/*
 * Save-button handler that delegates to the dialog's save, so each subclass's override builds and
 * sends its own parameters.
 */
package com.talvazo.scanon.android.action.edit;

import android.view.View;

class ActionEditSaveClickListener implements View.OnClickListener{

	final BaseActionEditDialog dialog;
	
	ActionEditSaveClickListener(BaseActionEditDialog dialog){
		this.dialog = dialog;
	}
		
	@Override
	public void onClick(View view) {		
		
		dialog.save();
	}

}
