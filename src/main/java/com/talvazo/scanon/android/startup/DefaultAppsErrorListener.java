package com.talvazo.scanon.android.startup;

import com.a.a.aa;
import com.a.a.u;

class DefaultAppsErrorListener implements u {
   final DefaultAppsInstaller owner;
   DefaultAppsErrorListener(DefaultAppsInstaller owner) {
      this.owner = owner;
   }
   /**
    * Request failures are ignored, so linked sets simply stay absent.
    */
   @Override
   public void a(aa error) {

   }
}
