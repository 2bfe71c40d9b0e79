/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult, which no
 * registry serves. A small replacement written from this app's calls, not the library.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

  /** Play services are available. */
  public static final int SUCCESS = 0;

  private ConnectionResult() {
  }
}
