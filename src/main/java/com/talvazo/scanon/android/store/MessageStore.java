package com.talvazo.scanon.android.store;

import android.content.Context;

public class MessageStore {
	private final Context context;

	public MessageStore(Context context) {
		this.context = context;
	}

	public void insertMessage(Message2 message) {
	}
}
