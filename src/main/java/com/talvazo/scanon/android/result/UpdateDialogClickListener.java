/*
 * Handles the two buttons of the update prompt: Yes opens ActionsActivity with the new reply,
 * marks the scanning activity's result as OK and finishes it, while No only closes the prompt.
 */
package com.talvazo.scanon.android.result;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.talvazo.scanon.android.ActionsActivity;

class UpdateDialogClickListener implements DialogInterface.OnClickListener{

	/**
	 * Used for its handler, which supplies the activity to start from and finish.
	 */
	final UpdateCheckListener parent;
	private final String response;
	
	UpdateDialogClickListener(UpdateCheckListener parent, String response) {
		this.parent = parent;
		this.response = response;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
        case DialogInterface.BUTTON_POSITIVE:
        	Intent intent;
			intent = new Intent(parent.handler.activity.getApplicationContext(), ActionsActivity.class);
			intent.putExtra("response", response);
			parent.handler.activity.startActivity(intent);
			
			// The result is set before finish so the scanning activity's caller receives RESULT_OK
			// with no data intent.
			parent.handler.activity.setResult(Activity.RESULT_OK, null);
			parent.handler.activity.finish();
            dialog.dismiss();
            break;

        case DialogInterface.BUTTON_NEGATIVE:
            dialog.dismiss();
            break;
        }
    }
}
