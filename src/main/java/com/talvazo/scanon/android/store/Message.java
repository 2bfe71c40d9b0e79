/*
 * Holds one push message. fromBundle builds a message from a received bundle, while MessageStore
 * fills the fields directly from within the package.
 */
package com.talvazo.scanon.android.store;

import android.os.Bundle;

public class Message {
	String id;
	String title;
	String content;
	String actionSetId;
	String status;
	long time;

	public static Message fromBundle(Bundle data) {
		Message message = new Message();
		message.id = data.getString("id");
		message.title = data.getString("title");
		message.content = data.getString("content");
		message.actionSetId = data.getString("actionSetId");
		// A new message always starts as RECEIVED and is timestamped now in epoch milliseconds,
		// the value that MessageStore sorts by.
		message.status = "RECEIVED";
		message.time = System.currentTimeMillis();
		return message;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getActionSetId() {
		return actionSetId;
	}

	public long getTime() {
		return time;
	}
}
