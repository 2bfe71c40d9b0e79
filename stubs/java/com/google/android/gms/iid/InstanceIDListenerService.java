/*
 * Stand-in for Google Play services' com.google.android.gms.iid.InstanceIDListenerService, which
 * no registry serves. A small replacement written from this app's calls, not the library.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /** Called when the token should be fetched again; subclasses override it. */
  public void onTokenRefresh() {
  }
}
