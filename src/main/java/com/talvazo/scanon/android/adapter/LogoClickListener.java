/*
 * Reopens a history entry when its tile logo is clicked. If the entry has a decoded Result, it
 * builds a zxing result handler for it and passes both to the app's ResultHandler in HISTORY scan
 * mode. Entries without a Result ignore the click.
 */
package com.talvazo.scanon.android.adapter;

import android.app.Activity;
import android.view.View;

import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.google.zxing.client.android.history.HistoryItem;
import com.talvazo.scanon.android.model.ScanMode;
import com.talvazo.scanon.android.result.ResultHandler;

class LogoClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    private final HistoryItem item;

    LogoClickListener(AppListAdapter adapter, HistoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item.getResult() != null) {
            Result result = item.getResult();
            // adapter.context must be an Activity, or both casts here throw ClassCastException.
            // The two trailing arguments to handleResult are passed as null.
            com.google.zxing.client.android.result.ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler((Activity) adapter.context, result);
            ResultHandler actionHandler = new ResultHandler((Activity) adapter.context);
            actionHandler.handleResult(item.getResult(), resultHandler, null, null, ScanMode.HISTORY);
        }
    }
}
