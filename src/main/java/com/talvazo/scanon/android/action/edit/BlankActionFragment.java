/*
 * Subclass of BaseActionEditDialog whose save has an empty body, so it never calls sendRequest.
 */
package com.talvazo.scanon.android.action.edit;

public class BlankActionFragment extends BaseActionEditDialog {

	@Override
	public void save() {
	}

}
