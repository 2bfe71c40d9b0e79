package com.talvazo.scanon.android.action.edit;

/**
 * Address actions can be opened for editing, but Save sends nothing.
 */
public class AddressActionEditDialog extends BaseActionEditDialog {
	
	@Override
	public void save() {
		// Not implemented
	}
}
