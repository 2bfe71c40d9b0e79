/*
 * Fallback from ActionFactory for unknown types. It needs no data and only shows a toast.
 */
package com.talvazo.scanon.android.result;

import android.widget.Toast;

import com.talvazo.scanon.android.R;

public class UnsupportedAction extends Action {

	@Override
	public String getIcon(){
		return context.getResources().getString(R.string.flaticon_round67);
	}
	
	@Override
	public String getDescription(){
		return "Unsupported"; // FIXME externalize string
	}
	
	/**
	 * Does not call super.execute, so no analytics request is sent.
	 */
	@Override
	public void execute(){
		Toast.makeText( context, "Unsupported action type", Toast.LENGTH_SHORT ).show();
	}
	
}
