/*
 * Error callback for StaticCodeActivity's scan-content request; the screen stays as populated and
 * shows no message.
 */
package com.talvazo.scanon.android;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StaticCodeErrorListener implements Response.ErrorListener {
  final StaticCodeActivity staticCodeActivity;

  StaticCodeErrorListener(StaticCodeActivity staticCodeActivity) {
    this.staticCodeActivity = staticCodeActivity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // Errors are ignored
  }
}
