/*
 * Stand-in for the ZXing Android client's result.URIResultHandler (com.google.zxing.client.android),
 * which no registry serves. A small replacement written from this app's calls, not the library.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.result.URIParsedResult;
import com.talvazo.scanon.android.QrViewActivity;
import com.talvazo.scanon.android.R;

/**
 * A link: one button, also the default, that opens it in the app's QrViewActivity.
 */
public final class URIResultHandler extends ResultHandler {

  /** The intent extra QrViewActivity reads the link from. */
  public static final String EXTRA_URL = "url";

  public URIResultHandler(Activity activity, URIParsedResult result) {
    super(activity, result);
  }

  @Override
  public int getButtonCount() {
    return 1;
  }

  @Override
  public int getButtonText(int index) {
    checkIndex(index);
    return R.string.button_open_browser;
  }

  @Override
  public Integer getDefaultButtonID() {
    return Integer.valueOf(0);
  }

  @Override
  public void handleButtonPress(int index) {
    checkIndex(index);
    // ZXing's handler opens the link in a browser; this starts QrViewActivity.
    Intent intent = new Intent(activity, QrViewActivity.class);
    intent.putExtra(EXTRA_URL, ((URIParsedResult) result).getURI());
    activity.startActivity(intent);
  }

  private static void checkIndex(int index) {
    if (index != 0) {
      throw new IndexOutOfBoundsException("No button " + index);
    }
  }
}
