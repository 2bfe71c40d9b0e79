/*
 * Stand-in for the ZXing Android client's history.HistoryManager (com.google.zxing.client.android),
 * which no registry serves. A small replacement written from this app's calls, not the library.
 */
package com.google.zxing.client.android.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the scan history in SQLite. Newest means most recently stored (highest row id).
 */
public final class HistoryManager {

  static final String DB_NAME = "scan_history.db";
  static final int DB_VERSION = 1;
  static final String TABLE = "history";
  static final int MAX_ITEMS = 2000;

  private static final String[] COLUMNS = {"text", "format", "display", "timestamp", "details"};

  private final HistoryHelper helper;

  public HistoryManager(Context context) {
    Context app = context.getApplicationContext();
    helper = new HistoryHelper(app != null ? app : context);
  }

  /**
   * Stores a scan. With replace, earlier entries of the same text go; without it an earlier entry
   * is kept and the scan is stored only when its text is new.
   * Without a handler the entry has no display text.
   */
  public void addHistoryItem(Result result, ResultHandler handler, boolean replace) {
    String text = result.getText();
    if (text == null) {
      return;
    }
    CharSequence shown = handler == null ? null : handler.getDisplayContents();
    ContentValues values = new ContentValues();
    values.put("text", text);
    values.put("format", result.getBarcodeFormat() == null ? null : result.getBarcodeFormat().name());
    values.put("display", shown == null ? null : shown.toString());
    values.put("timestamp", result.getTimestamp());
    SQLiteDatabase db = helper.getWritableDatabase();
    try {
      db.beginTransaction();
      try {
        if (replace) {
          db.delete(TABLE, "text = ?", new String[] {text});
        } else if (countOf(db, text) > 0) {
          db.setTransactionSuccessful();
          return;
        }
        db.insert(TABLE, null, values);
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      db.close();
    }
  }

  /** Sets the details (the server's JSON) on the newest entry of that text. */
  public void addHistoryItemDetails(String text, String details) {
    ContentValues values = new ContentValues();
    values.put("details", details);
    SQLiteDatabase db = helper.getWritableDatabase();
    try {
      // The new details overwrite any stored ones, unlike ZXing, whose HistoryManager adds them
      // after the old details with " : " unless the old details already contain them.
      db.update(TABLE, values, "id = (SELECT MAX(id) FROM " + TABLE + " WHERE text = ?)",
          new String[] {text});
    } finally {
      db.close();
    }
  }

  /** The newest entry of that text, or null. */
  public HistoryItem buildHistoryItem(String text) {
    if (text == null) {
      return null;
    }
    SQLiteDatabase db = helper.getReadableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.query(TABLE, COLUMNS, "text = ?", new String[] {text}, null, null, "id DESC", "1");
      return cursor.moveToFirst() ? itemAt(cursor) : null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      db.close();
    }
  }

  /** All entries, newest first. */
  public List<HistoryItem> buildHistoryItems() {
    List<HistoryItem> items = new ArrayList<HistoryItem>();
    SQLiteDatabase db = helper.getReadableDatabase();
    Cursor cursor = null;
    try {
      // Entries come back in row-id order, unlike ZXing, which orders its history by the scan
      // timestamp.
      cursor = db.query(TABLE, COLUMNS, null, null, null, null, "id DESC");
      while (cursor.moveToNext()) {
        items.add(itemAt(cursor));
      }
      return items;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      db.close();
    }
  }

  /** Removes every entry of that text. */
  public void deleteHistoryItem(String text) {
    if (text == null) {
      return;
    }
    SQLiteDatabase db = helper.getWritableDatabase();
    try {
      db.delete(TABLE, "text = ?", new String[] {text});
    } finally {
      db.close();
    }
  }

  public void clearHistory() {
    SQLiteDatabase db = helper.getWritableDatabase();
    try {
      db.delete(TABLE, null, null);
    } finally {
      db.close();
    }
  }

  /** Keeps the newest MAX_ITEMS entries. */
  public void trimHistory() {
    SQLiteDatabase db = helper.getWritableDatabase();
    SQLiteStatement statement = null;
    try {
      statement = db.compileStatement("DELETE FROM " + TABLE
          + " WHERE id NOT IN (SELECT id FROM " + TABLE + " ORDER BY id DESC LIMIT ?)");
      statement.bindLong(1, MAX_ITEMS);
      statement.executeUpdateDelete();
    } finally {
      if (statement != null) {
        statement.close();
      }
      db.close();
    }
  }

  /** True when an entry's details hold actionSet.id equal to the given id. */
  public boolean hasActionSet(String actionSetId) {
    if (actionSetId == null) {
      return false;
    }
    SQLiteDatabase db = helper.getReadableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.query(TABLE, new String[] {"details"}, "details IS NOT NULL", null, null, null, null);
      while (cursor.moveToNext()) {
        if (actionSetId.equals(HistoryItem.actionSetIdOf(cursor.getString(0)))) {
          return true;
        }
      }
      return false;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      db.close();
    }
  }

  private static long countOf(SQLiteDatabase db, String text) {
    Cursor cursor = db.query(TABLE, new String[] {"COUNT(*)"}, "text = ?", new String[] {text},
        null, null, null);
    try {
      return cursor.moveToFirst() ? cursor.getLong(0) : 0;
    } finally {
      cursor.close();
    }
  }

  private static HistoryItem itemAt(Cursor cursor) {
    return new HistoryItem(cursor.getString(0), formatOf(cursor.getString(1)), cursor.getString(2),
        cursor.getLong(3), cursor.getString(4));
  }

  private static BarcodeFormat formatOf(String name) {
    if (name == null) {
      return null;
    }
    try {
      return BarcodeFormat.valueOf(name);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  private static final class HistoryHelper extends SQLiteOpenHelper {

    HistoryHelper(Context context) {
      super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE " + TABLE + " ("
          + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
          + "text TEXT NOT NULL, "
          + "format TEXT, "
          + "display TEXT, "
          + "timestamp INTEGER NOT NULL, "
          + "details TEXT)");
      db.execSQL("CREATE INDEX history_text ON " + TABLE + " (text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      db.execSQL("DROP TABLE IF EXISTS " + TABLE);
      onCreate(db);
    }
  }
}
