package com.talvazo.scanon.android.store;

import android.content.Context;

import java.util.HashMap;

public class MessageStore {
	private final Context context;

	public MessageStore(Context context) {
		this.context = context;
	}

	public void insertMessage(Message2 message) {
	}

	/**
	 * actionSetId -> the number of messages in that status, as text.
	 */
	public HashMap countByActionSet(String status) {
		return new HashMap();
	}
}
