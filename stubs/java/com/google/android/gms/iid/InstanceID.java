/*
 * Stand-in for Google Play services' com.google.android.gms.iid.InstanceID, which no registry
 * serves. A small replacement written from this app's calls, not the library: the token is a
 * random UUID made once per install and kept in SharedPreferences.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

  static final String PREFS = "com.google.android.gms.iid";
  private static final String KEY_TOKEN = "token";

  private final Context context;

  private InstanceID(Context context) {
    this.context = context;
  }

  public static InstanceID getInstance(Context context) {
    Context app = context.getApplicationContext();
    return new InstanceID(app != null ? app : context);
  }

  /** The install's token; the sender and scope must be given, the options are not used. */
  public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
    if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
      throw new IllegalArgumentException("authorizedEntity and scope are required");
    }
    synchronized (InstanceID.class) {
      SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
      // The same token serves any sender and scope; the library fetches one per pair online.
      String token = prefs.getString(KEY_TOKEN, null);
      if (token == null) {
        token = UUID.randomUUID().toString();
        if (!prefs.edit().putString(KEY_TOKEN, token).commit()) {
          throw new IOException("Could not store the token");
        }
      }
      return token;
    }
  }
}
