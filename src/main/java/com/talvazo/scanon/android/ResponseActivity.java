/*
 * Shows the server's response page for one action in a JavaScript-enabled WebView, taking the
 * action id from the intent extras and sending default headers with the load. Page scripts get a
 * JsBridge object, downloads go to ResponseDownloadListener, and the action bar Up button closes
 * the screen.
 */
package com.talvazo.scanon.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvazo.scanon.android.util.Validator;
import com.talvazo.scanon.android.webview.JsBridge;

@SuppressLint("SetJavaScriptEnabled")
public class ResponseActivity extends Activity {

    private static final String TAG = ResponseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Creating Web view for response activity");
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_response);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // With no extras there is nothing to load, so the screen closes at once.
            finish();
        } else {
            // A missing id defaults to 0, so the page for action 0 is requested.
            long actionId = extras.getLong("actionId", 0);
            WebView responseView = (WebView) findViewById(R.id.response_view);
            // Necessary to enable js
            WebSettings webSettings = responseView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // The map passed to loadUrl is sent as extra HTTP headers on this request.
            responseView.loadUrl(
                    "https://" + Validator.getApiHost(this) + "/actions/response/" + actionId,
                    Validator.buildDefaultParams(this));
            responseView.setWebChromeClient(new ResponseWebChromeClient(this, this));
            responseView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Necessary to show the result page instead of invoking a browser
            responseView.setWebViewClient(new WebViewClient());

            // Page JavaScript reaches the bridge as the global object named Android.
            responseView.addJavascriptInterface(new JsBridge(this), "Android");
            responseView.setDownloadListener(new ResponseDownloadListener(this));
            // The Up arrow arrives as android.R.id.home in onOptionsItemSelected.
            getActionBar().setDisplayHomeAsUpEnabled(true);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
