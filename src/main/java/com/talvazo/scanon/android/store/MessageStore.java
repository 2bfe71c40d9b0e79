/*
 * Stores messages in one SQLite table through an SQLiteOpenHelper. It offers insert, lookups by
 * status or by action set ordered newest first, markRead, and a count of messages per action set.
 * Each method closes the database before returning. Status starts as RECEIVED from
 * Message.fromBundle and changes to READ through markRead.
 */
package com.talvazo.scanon.android.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageStore {
	private static final String TABLE = "messages";

	private final SQLiteOpenHelper helper;

	public MessageStore(Context context) {
		// The table is created the first time the file is opened. _id is the row key, while id is
		// the message's own id and is not unique.
		this.helper = new SQLiteOpenHelper(context, "messages.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, title TEXT,"
						+ " content TEXT, action_set TEXT, status TEXT, time INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * The id is not checked for duplicates, so inserting the same message twice stores two rows.
	 */
	public void insertMessage(Message message) {
		ContentValues values = new ContentValues();
		values.put("id", message.id);
		values.put("title", message.title);
		values.put("content", message.content);
		values.put("action_set", message.actionSetId);
		values.put("status", message.status);
		values.put("time", message.time);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.insert(TABLE, null, values);
		db.close();
	}

	/** Messages of that status, newest first; all of them when the status is null. */
	public List<Message> getMessagesByStatus(String status) {
		// A null status gives a null where clause and null arguments, so the query returns every
		// row.
		return getMessages(status == null ? null : "status = ?", status);
	}

	/** Messages of that action set, newest first. */
	public List<Message> getMessagesByActionSet(String actionSetId) {
		// The id is always bound as an argument, and Android's SQLite rejects a null bind value
		// with IllegalArgumentException.
		return getMessages("action_set = ?", actionSetId);
	}

	private List<Message> getMessages(String where, String value) {
		List<Message> messages = new ArrayList<Message>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Column order fixes the indexes 0 to 4 read below. Status is not selected, so messages
		// returned here have a null status.
		Cursor cursor = db.query(TABLE, new String[] {"id", "title", "content", "action_set", "time"},
				where, where == null ? null : new String[] {value}, null, null, "time DESC, _id DESC");
		while (cursor.moveToNext()) {
			Message message = new Message();
			message.id = cursor.getString(0);
			message.title = cursor.getString(1);
			message.content = cursor.getString(2);
			message.actionSetId = cursor.getString(3);
			message.time = cursor.getLong(4);
			messages.add(message);
		}
		cursor.close();
		db.close();
		return messages;
	}

	public void markRead(String id) {
		ContentValues values = new ContentValues();
		values.put("status", "READ");
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every row with that id is updated, and an unknown id changes nothing.
		db.update(TABLE, values, "id = ?", new String[] {id});
		db.close();
	}

	/** Action set id -> number of its messages of that status. */
	public HashMap<String, String> countByActionSet(String status) {
		HashMap<String, String> counts = new HashMap<String, String>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Rows (a, RECEIVED), (a, RECEIVED) and (b, READ) give {a=2} for RECEIVED. The count is
		// read back as a string, and messages with no action set are grouped under a null key.
		Cursor cursor = db.rawQuery("SELECT action_set, COUNT(*) FROM " + TABLE + " WHERE status = ? GROUP BY action_set",
				new String[] {status});
		while (cursor.moveToNext()) {
			counts.put(cursor.getString(0), cursor.getString(1));
		}
		cursor.close();
		db.close();
		return counts;
	}
}
