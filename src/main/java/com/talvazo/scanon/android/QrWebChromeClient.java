/*
 * Copies a WebView's load progress into its activity's title progress bar and hides the
 * indeterminate spinner near completion; closing a window only runs the default behaviour.
 */
package com.talvazo.scanon.android;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class QrWebChromeClient extends WebChromeClient {
    private final Activity activity;
    final QrViewActivity qrViewActivity;

    QrWebChromeClient(QrViewActivity qrViewActivity, Activity activity) {
        this.qrViewActivity = qrViewActivity;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.setProgress(progress);
        // Any value above 95, such as 96 through 100, turns the spinner off; nothing here turns it
        // back on.
        if (progress > 95)
            activity.setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

}
