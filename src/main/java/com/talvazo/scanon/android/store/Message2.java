package com.talvazo.scanon.android.store;

import android.os.Bundle;

public class Message2 {
	private String actionSet;

	public static Message2 fromBundle(Bundle data) {
		Message2 message = new Message2();
		message.actionSet = data.getString("actionSetId");
		return message;
	}

	public String getActionSet() {
		return actionSet;
	}
}
