/*
 * Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability, which no
 * registry serves. A small replacement written from this app's calls, not the library: the
 * stand-in services are always there, so availability answers SUCCESS.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

  private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

  GoogleApiAvailability() {
  }

  public static GoogleApiAvailability getInstance() {
    return INSTANCE;
  }

  public int isGooglePlayServicesAvailable(Context context) {
    // This is always SUCCESS here; the library checks the installed Play services.
    return ConnectionResult.SUCCESS;
  }

  /** Any error code can be shown to the user with getErrorDialog. */
  public boolean isUserResolvableError(int errorCode) {
    return errorCode != ConnectionResult.SUCCESS;
  }

  /** A plain dialog naming the error, or null for SUCCESS. The request code is not used. */
  public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
    if (errorCode == ConnectionResult.SUCCESS) {
      return null;
    }
    return new AlertDialog.Builder(activity)
        .setMessage("Google Play services are not available (error " + errorCode + ").")
        .setPositiveButton(android.R.string.ok, null)
        .create();
  }
}
