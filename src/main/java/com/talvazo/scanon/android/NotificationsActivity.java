/*
 * Loads messages from MessageStore and shows them with a SimpleAdapter. A search intent selects
 * them by action set; otherwise the "extras-app-message-status" extra picks a status, and a null
 * status means all messages. A pushed message bundle in "extras-gcm-notification-msg" is shown at
 * once; otherwise an empty list brings up a dialog. Opening a row or a pushed message shows
 * NotificationDialog and marks that id READ in the store.
 */
package com.talvazo.scanon.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.talvazo.scanon.android.dialog.NotificationDialog;
import com.talvazo.scanon.android.store.Message;
import com.talvazo.scanon.android.store.MessageStore;
import com.talvazo.scanon.android.util.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored push messages, newest first: of one status (from home), of one action set (the
 * search of an actions screen), or all; a tapped push notification opens its message.
 */
public class NotificationsActivity extends Activity {

	/**
	 * Kept in the same order as the list rows, so a row position indexes it directly in
	 * onItemClick.
	 */
	MessageStore messageStore;
	List<Message> messages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications);
		messageStore = new MessageStore(this);

		Intent intent = getIntent();
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// The search text in SearchManager.QUERY is used as the action set id.
			messages = messageStore.getMessagesByActionSet(intent.getStringExtra(SearchManager.QUERY));
		} else {
			messages = messageStore.getMessagesByStatus(intent.getStringExtra("extras-app-message-status"));
		}

		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Message message : messages) {
			// These keys must match the from array passed to the adapter below.
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", message.getTitle());
			row.put("content", message.getContent());
			row.put("date", MiscUtils.formatDate(message.getTime()));
			rows.add(row);
		}
		ListView list = (ListView) findViewById(R.id.lv_notifications);
		list.setAdapter(new SimpleAdapter(this, rows, R.layout.notification_list_item,
				new String[] {"title", "content", "date"},
				new int[] {R.id.tv_notification_title, R.id.tv_notification_content, R.id.tv_notification_date}));
		list.setOnItemClickListener(new NotificationItemClickListener(this));

		// A pushed message is built from the bundle with status RECEIVED and the current time, not
		// read from the store. markRead only changes rows already stored under that id.
		Bundle pushed = intent.getBundleExtra("extras-gcm-notification-msg");
		if (pushed != null) {
			showMessage(Message.fromBundle(pushed));
		} else if (messages.isEmpty()) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.notifications_none)
					.setPositiveButton("OK", new NotificationDialogListener(this))
					.show();
		}
	}

	/**
	 * No header is added to this list, so the row position needs no offset into messages.
	 */
	void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showMessage(messages.get(position));
	}

	// Shows the message and marks it read, so it leaves the list of received ones.
	private void showMessage(Message message) {
		new NotificationDialog(message.getTitle(), message.getContent()).show(getFragmentManager(), "Notification");
		// The open list is not reloaded, so the row stays visible until the screen is built again.
		messageStore.markRead(message.getId());
	}
}
