/*
 * Shows page progress in SubscribeActivity's title bar and finishes the activity when the page
 * asks to close its window.
 */
package com.talvazo.scanon.android;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SubscribeWebChromeClient extends WebChromeClient {
    private final Activity activity;
    final SubscribeActivity subscribeActivity;

    SubscribeWebChromeClient(SubscribeActivity subscribeActivity, Activity activity) {
        this.subscribeActivity = subscribeActivity;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.setProgress(progress);
        if (progress > 95)
            activity.setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        // The WebView calls onCloseWindow when page script closes the window, for example with
        // window.close(), so the subscribe screen ends with it.
        activity.finish();
    }

}
