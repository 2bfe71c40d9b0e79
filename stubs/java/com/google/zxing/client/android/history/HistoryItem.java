/*
 * Stand-in for the ZXing Android client's history.HistoryItem (com.google.zxing.client.android),
 * which no registry serves. A small replacement written from this app's calls, not the library.
 */
package com.google.zxing.client.android.history;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stored scan: its text, format, display text, time and details (the server's JSON, or null).
 */
public final class HistoryItem {

  private final String text;
  private final BarcodeFormat format;
  private final String display;
  private final long timestamp;
  private final String details;

  HistoryItem(String text, BarcodeFormat format, String display, long timestamp, String details) {
    this.text = text;
    this.format = format;
    this.display = display;
    this.timestamp = timestamp;
    this.details = details;
  }

  /** The scan as a Result; its raw bytes are the details (null without details). */
  public Result getResult() {
    // The library's item keeps no raw bytes; here they carry the details as UTF-8.
    byte[] raw = details == null ? null : details.getBytes(StandardCharsets.UTF_8);
    return new Result(text, raw, null, format, timestamp);
  }

  /** actionSet.id of the details, or null. */
  public String getActionSetId() {
    return actionSetIdOf(details);
  }

  public String getDisplay() {
    return display;
  }

  /** First letter of the text's parsed type, e.g. "U" for URI. */
  public String getTypeLetter() {
    return ResultParser.parseResult(new Result(text, null, null, format)).getType().name().substring(0, 1);
  }

  public String getDetails() {
    return details;
  }

  static String actionSetIdOf(String details) {
    if (details == null) {
      return null;
    }
    try {
      JSONObject actionSet = new JSONObject(details).optJSONObject("actionSet");
      if (actionSet == null || !actionSet.has("id") || actionSet.isNull("id")) {
        return null;
      }
      return actionSet.get("id").toString();
    } catch (JSONException e) {
      return null;
    }
  }
}
