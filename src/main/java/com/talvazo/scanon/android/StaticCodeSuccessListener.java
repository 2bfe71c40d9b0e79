/*
 * On a server reply for scanned content, saves the reply in history under that content and opens
 * ActionsActivity with the reply as the "response" extra.
 */
package com.talvazo.scanon.android;

import android.content.Intent;

import com.android.volley.Response;

class StaticCodeSuccessListener implements Response.Listener<String> {
  final StaticCodeActivity staticCodeActivity;
  private final String content;

  StaticCodeSuccessListener(StaticCodeActivity staticCodeActivity, String content) {
    this.staticCodeActivity = staticCodeActivity;
    this.content = content;
  }

  @Override
  public void onResponse(String response) {
    // A history failure is caught, so ActionsActivity still opens.
    try {
      this.staticCodeActivity.historyManager.addHistoryItemDetails(content, response);
    } catch (Exception e) {
    }
    Intent intent = new Intent(this.staticCodeActivity.getApplicationContext(), ActionsActivity.class);

    intent.putExtra("response", response);
    this.staticCodeActivity.startActivity(intent);
  }
}
