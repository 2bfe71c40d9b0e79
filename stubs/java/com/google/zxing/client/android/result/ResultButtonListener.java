/*
 * Stand-in for the ZXing Android client's result.ResultButtonListener (com.google.zxing.client.android),
 * which no registry serves. A small replacement written from this app's calls, not the library.
 */
package com.google.zxing.client.android.result;

import android.view.View;

/**
 * Presses the handler's button of the given index on a click.
 */
public final class ResultButtonListener implements View.OnClickListener {

  private final ResultHandler handler;
  private final int index;

  public ResultButtonListener(ResultHandler handler, int index) {
    this.handler = handler;
    this.index = index;
  }

  @Override
  public void onClick(View view) {
    handler.handleButtonPress(index);
  }
}
