package com.talvazo.scanon.android.startup;

import android.util.Log;

import com.a.a.v;

class DefaultAppsSuccessListener implements v {
   final DefaultAppsInstaller owner;
   DefaultAppsSuccessListener(DefaultAppsInstaller owner) {
      this.owner = owner;
   }
   @Override
   public void a(Object response) {
      // The response is assumed to be a String. Another type throws ClassCastException before the
      // try block.
      String result = (String) response;
      saveHistory(result);
   }

   public void saveHistory(String history) {

      try {
         owner.importActionSets(history, false);
      } catch (Exception e) {
         Log.d(owner.logTag, "Exception saving history.", e);
      }

   }

}
