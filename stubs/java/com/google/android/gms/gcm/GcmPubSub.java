/*
 * Stand-in for Google Play services' com.google.android.gms.gcm.GcmPubSub, which no registry
 * serves. A small replacement written from this app's calls, not the library: a subscription is
 * checked and remembered in SharedPreferences.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {

  static final String PREFS = "com.google.android.gms.gcm.pubsub";
  private static final String TOPIC_PREFIX = "/topics/";

  private final Context context;

  private GcmPubSub(Context context) {
    this.context = context;
  }

  public static GcmPubSub getInstance(Context context) {
    Context app = context.getApplicationContext();
    return new GcmPubSub(app != null ? app : context);
  }

  /** Subscribes the token to a topic named "/topics/name"; the extras are not used. */
  public void subscribe(String token, String topic, Bundle extras) throws IOException {
    if (token == null || token.isEmpty()) {
      throw new IllegalArgumentException("Invalid token: " + token);
    }
    if (topic == null || !topic.startsWith(TOPIC_PREFIX) || topic.length() == TOPIC_PREFIX.length()) {
      throw new IllegalArgumentException("Invalid topic name: " + topic);
    }
    synchronized (GcmPubSub.class) {
      SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
      Set<String> topics = new HashSet<String>(prefs.getStringSet(token, new HashSet<String>()));
      // Nothing is sent over the network; the library subscribes through the GCM servers.
      if (topics.add(topic) && !prefs.edit().putStringSet(token, topics).commit()) {
        throw new IOException("Could not store the subscription");
      }
    }
  }
}
