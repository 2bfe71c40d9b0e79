package com.talvazo.scanon.android;

import android.os.Bundle;
import android.view.ViewGroup;

import com.talvazo.scanon.android.listener.ActionEditItemClickListener;
import com.talvazo.scanon.android.listener.ActionItemClickListener;
import com.talvazo.scanon.android.listener.SmartActionClickListener;
import com.talvazo.scanon.android.listener.SmartActionEditClickListener;

/**
 * The user's own action set, opened for editing: rows and smart buttons open their edit
 * dialogs, and a button over the screen edits the set's details.
 */
public class ActionsEditActivity extends ActionsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated after super has set the content and attached to the content root, so it lies
		// over the screen.
		getLayoutInflater().inflate(R.layout.actions_edit_details, (ViewGroup) findViewById(android.R.id.content));
		findViewById(R.id.btn_actions_edit_details).setOnClickListener(new ActionsEditListener(this));
	}

	@Override
	protected ActionItemClickListener createItemClickListener() {
		return new ActionEditItemClickListener();
	}

	@Override
	protected SmartActionClickListener createSmartActionClickListener() {
		return new SmartActionEditClickListener();
	}
}
