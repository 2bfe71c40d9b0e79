/*
 * Volley success callback for linked-action-set requests. It treats the response as a JSON string
 * and imports it through the owning installer with loadExtra false, so the import starts no
 * further requests.
 */
package com.talvazo.scanon.android.startup;

import android.util.Log;

import com.android.volley.Response.Listener;

class DefaultAppsSuccessListener implements Listener {
   final DefaultAppsInstaller owner;
   DefaultAppsSuccessListener(DefaultAppsInstaller owner) {
      this.owner = owner;
   }
   @Override
   public void onResponse(Object response) {
      saveHistory((String) response);
   }

   public void saveHistory(String json) {

      // Any exception, including a failed String cast inside saveHistory, is logged at debug level
      // rather than propagated.
      try {
         owner.importActionSets(json, false);
      } catch (Exception e) {
         Log.d(owner.logTag, "Exception saving history.", e);
      }

   }

}
