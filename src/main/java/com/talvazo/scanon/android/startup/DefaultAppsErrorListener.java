/*
 * Volley error callback paired with DefaultAppsSuccessListener for linked-action-set requests; it
 * holds the installer that issued the request.
 */
package com.talvazo.scanon.android.startup;

import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;

class DefaultAppsErrorListener implements ErrorListener {
   final DefaultAppsInstaller owner;
   DefaultAppsErrorListener(DefaultAppsInstaller owner) {
      this.owner = owner;
   }
   @Override
   public void onErrorResponse(VolleyError error) {

   }
}
