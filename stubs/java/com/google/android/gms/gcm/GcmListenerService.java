/*
 * Stand-in for Google Play services' com.google.android.gms.gcm.GcmListenerService, which no
 * registry serves. A small replacement written from this app's calls, not the library.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GcmListenerService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /** Called with a downstream message; subclasses override it. */
  public void onMessageReceived(String from, Bundle data) {
  }
}
