/*
 * Stand-in for the ZXing Android client's CaptureActivity (com.google.zxing.client.android),
 * which no registry serves. A small replacement written from this app's calls, not the library.
 * The camera is a device: handleDecode(Result, Bitmap) is the entry a camera's decoder would call.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.talvazo.scanon.android.model.ScanMode;

/**
 * The scan screen. Started with a VIEW intent whose data is a link, it opens that link.
 */
public class CaptureActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A text view stands in for the camera preview; no camera is opened.
    TextView view = new TextView(this);
    view.setText("Point the camera at a code");
    setContentView(view);
    Intent intent = getIntent();
    if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
      new com.talvazo.scanon.android.result.ResultHandler(this).openUri(intent.getDataString());
    }
  }

  /** A decoded code, with the camera frame it came from (may be null). */
  public void handleDecode(Result rawResult, Bitmap barcode) {
    new com.talvazo.scanon.android.result.ResultHandler(this).handleResult(rawResult,
        ResultHandlerFactory.makeResultHandler(this, rawResult), barcode, null, ScanMode.LIVESCAN);
  }
}
