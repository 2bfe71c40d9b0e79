/*
 * Shows the details of an already scanned code from its intent extras and sends its text to the
 * server. populateViews fills the text views and up to four action buttons from a ZXing
 * ResultHandler; submitContent queues a GET whose success listener stores the reply through
 * historyManager and opens ActionsActivity. historyManager is created before submitContent because
 * that listener reads it. With no network or on failure, nothing further happens.
 */
package com.talvazo.scanon.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.client.android.result.ResultButtonListener;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.talvazo.scanon.android.util.ApiUrls;
import com.talvazo.scanon.android.util.ExtraParamsRequest;
import com.talvazo.scanon.android.util.NetworkUtils;
import com.talvazo.scanon.android.util.Validator;

import java.util.Map;

public class StaticCodeActivity extends Activity {

  private static final String TAG = StaticCodeActivity.class.getSimpleName();

  /**
   * Shared with StaticCodeSuccessListener, which adds the server reply to history.
   */
  HistoryManager historyManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d(TAG, "Fetching notifications");
    this.setContentView(R.layout.activity_static_code);
    populateViews();
    historyManager = new HistoryManager(this);
    // The history is trimmed before this scan's details are added.
    historyManager.trimHistory();
    final String textContents = getIntent().getExtras().getString("content_text");
    final String format = getIntent().getExtras().getString("format");
    // The Result carries only text and format, with no raw bytes or result points;
    // BarcodeFormat.valueOf needs an exact constant name such as QR_CODE or it throws.
    submitContent(new Result(textContents, null, null, BarcodeFormat.valueOf(format)));
    getActionBar().setDisplayHomeAsUpEnabled(true);
  }

  private void submitContent(final Result result) {
    final String content = result.getText();

    // Only contact the server when a network is available
    if (NetworkUtils.isNetworkAvailable(this)) {
      // Add the request to the RequestQueue.
      RequestQueue queue = Volley.newRequestQueue(this);
      String urlString = ApiUrls.buildScanTextUrl(this, content);

      // These params are handed to ExtraParamsRequest together with the GET.
      Map<String, String> extraParams = Validator.buildParams(this, true);
      ExtraParamsRequest jsonReq =
          new ExtraParamsRequest(Request.Method.GET, urlString,
              new StaticCodeSuccessListener(this, content),
              new StaticCodeErrorListener(this), extraParams);
      // Turns off Volley's cache so each visit asks the server again.
      jsonReq.setShouldCache(false);

      // No retry policy is set, so Volley's default policy applies.
      queue.add(jsonReq);
    }
  }

  private void populateViews() {
    // artifact

    final String format = getIntent().getExtras().getString("format");

    final String contentType = getIntent().getExtras().getString("content_type");

    // The same text is shown and also given to the result handler below.
    final String dataText = getIntent().getExtras().getString("content_text");
    // timestamp
    final String timestamp = getIntent().getExtras().getString("time_stamp");

    final String metaData = getIntent().getExtras().getString("meta_data");

    TextView artifactTV = (TextView) findViewById(R.id.format_text_view);
    artifactTV.setText(format);

    TextView typeTV = (TextView) findViewById(R.id.artifact_type_text);
    typeTV.setText(format);

    TextView contentTypeTV = (TextView) findViewById(R.id.type_text_view);
    contentTypeTV.setText(contentType);

    TextView timestampTV = (TextView) findViewById(R.id.time_text_view);
    timestampTV.setText(timestamp);

    TextView metaDataTV = (TextView) findViewById(R.id.meta_text_view);
    View metaDataLabelV = findViewById(R.id.meta_text_view_label);
    // The meta data and its label appear only when the text is non-empty; otherwise they keep the
    // layout's visibility.
    if(metaData.length() > 0) {
      metaDataTV.setText(metaData);
      metaDataTV.setVisibility(View.VISIBLE);
      metaDataLabelV.setVisibility(View.VISIBLE);
    }

    TextView dataTextTV = (TextView) findViewById(R.id.contents_text_view);
    dataTextTV.setText(dataText);
    ResultHandler resultHandler =
        ResultHandlerFactory
            .makeResultHandler(this, new Result(dataText, null, null,
                BarcodeFormat.valueOf(format)));
    // The handler decides how many actions this content offers.
    int buttonCount = resultHandler.getButtonCount();
    ViewGroup layout = (ViewGroup) findViewById(R.id.result_button_view);
    layout.requestFocus();

    // The button layout must hold at least four TextView children; with buttonCount 2, children 0
    // and 1 get handler labels and listeners, and 2 and 3 are hidden.
    for (int x = 0; x < 4; x++) {
      TextView button = (TextView) layout.getChildAt(x);
      if (x < buttonCount) {
        button.setVisibility(View.VISIBLE);
        button.setText(resultHandler.getButtonText(x));
        // On click, the listener passes index x back to the handler.
        button.setOnClickListener(new ResultButtonListener(resultHandler, x));
      } else {
        button.setVisibility(View.GONE);
      }
    }
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // With the auto-open preference on and a default button present, that action fires at once, as
    // if pressed.
    if (resultHandler.getDefaultButtonID() != null && prefs.getBoolean("preferences_auto_open_web", false)) {
      resultHandler.handleButtonPress(resultHandler.getDefaultButtonID().intValue());
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.actions, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The Up arrow closes the screen; other items, including those from R.menu.actions, go to
      // the superclass.
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

}
