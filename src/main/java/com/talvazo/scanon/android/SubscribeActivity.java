/*
 * Opens the subscribe page in a JavaScript-enabled WebView titled "Subscribe"; unlike
 * ResponseActivity, it sends no headers and adds no bridge or Up handling.
 * SubscribeWebChromeClient closes this activity when the page closes its window.
 */
package com.talvazo.scanon.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvazo.scanon.android.util.Validator;

public class SubscribeActivity extends Activity {

  private static final String TAG = SubscribeActivity.class.getSimpleName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d(TAG, "Creating Web view for response activity");
    // Both progress features must be requested before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_PROGRESS);
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    setContentView(R.layout.activity_subscribe);
    setTitle("Subscribe");
    WebView subscribeView = (WebView) findViewById(R.id.subscribe_view);
    // Necessary to enable js
    WebSettings webSettings = subscribeView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    subscribeView.loadUrl("https://" + Validator.getApiHost(this) + "/channel/subscribe");
    subscribeView.setWebChromeClient(new SubscribeWebChromeClient(this, this));
    // Lets page scripts open windows without a user gesture.
    subscribeView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    // Necessary to show the result page instead of invoking a browser
    subscribeView.setWebViewClient(new WebViewClient());

  }

}
