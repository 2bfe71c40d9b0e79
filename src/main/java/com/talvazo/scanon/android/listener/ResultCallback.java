/*
 * Callback that receives a single string result.
 */
package com.talvazo.scanon.android.listener;

public interface ResultCallback {
    public void onResult(String result);
}
