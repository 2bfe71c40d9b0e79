/*
 * Stand-in for the ZXing Android client's result.ResultHandler (com.google.zxing.client.android),
 * which no registry serves. A small replacement written from this app's calls, not the library.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * Wraps a parsed result for display. This base offers no buttons; subclasses add theirs.
 */
public class ResultHandler {

  protected final Activity activity;
  protected final ParsedResult result;

  public ResultHandler(Activity activity, ParsedResult result) {
    this.activity = activity;
    this.result = result;
  }

  /**
   * Gives the parsed text unchanged; ZXing's handler also removes carriage returns.
   */
  public CharSequence getDisplayContents() {
    return result.getDisplayResult();
  }

  public ParsedResultType getType() {
    return result.getType();
  }

  public int getButtonCount() {
    return 0;
  }

  /** The string resource id of the button's label. */
  public int getButtonText(int index) {
    throw new IndexOutOfBoundsException("No button " + index);
  }

  /** The index of the button to press without asking, or null when there is none. */
  public Integer getDefaultButtonID() {
    return null;
  }

  public void handleButtonPress(int index) {
    throw new IndexOutOfBoundsException("No button " + index);
  }
}
