/*
 * Runs first-launch setup in three steps: ensuring a stored app id, registering for push, and
 * installing the bundled default apps. Push registration starts RegistrationIntentService only if
 * no token has been sent yet and Google Play services are available. The default-app install is
 * guarded by a boolean in the default shared preferences, so it runs until that flag is stored.
 */
package com.talvazo.scanon.android.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.talvazo.scanon.android.gcm.RegistrationIntentService;
import com.talvazo.scanon.android.util.ScanonPrefs;

import java.util.UUID;

public class StartupInitializer {
   private final static String logTag = StartupInitializer.class.getSimpleName();

   public void initialize(Context context) {
//      if appid not exists, create one
//      check google play and register push
      getOrCreateAppId(context);
      // The returned app id is not used here; the call only makes sure one is stored.
      registerForPush(context);
      installDefaultAppsOnce(context);
   }

   private void installDefaultAppsOnce(Context context) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      boolean installed = prefs.getBoolean("install-default-apps", false);
      if(!installed) {
         DefaultAppsInstaller defaultAppsInstaller = new DefaultAppsInstaller(context);
         defaultAppsInstaller.installDefaultApps();
         // The flag is written only after installDefaultApps returns, and commit writes it
         // synchronously so the next launch sees it.
         prefs.edit().putBoolean("install-default-apps", true).commit();
      }
   }

   public void registerForPush(Context context) {
      // Once "sentTokenToServer" is true, the service is not started again.
      if (!ScanonPrefs.getBoolean(context, "sentTokenToServer", false)) {
         if(checkPlayServices(context)){
            Intent intent = new Intent(context, RegistrationIntentService.class);
            context.startService(intent);
         }
      } else {
         Log.d(logTag, "GCM Token already registered.");
      }
   }

   private boolean checkPlayServices(Context context) {
      int resultCode;
      boolean available;

      //1. get an instance of GoogleApiAvailability
      GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();

      //2. check for availability with it
      resultCode = apiAvailability.isGooglePlayServicesAvailable(context);

      if (resultCode != ConnectionResult.SUCCESS){
         if(apiAvailability.isUserResolvableError(resultCode)){
            // A resolvable error shows Play's fix-up dialog, which needs the context to be an
            // Activity; any other context fails this cast.
            apiAvailability.getErrorDialog((Activity) context, resultCode, 9000).show();
         } else {
            Log.i(logTag, "This device is not supported.");
         }
         available = false;
      }
      else {
         //the device has google play services works
         available = true;
      }

      return available;
   }

   protected String getOrCreateAppId(Context context) {
      final String APPID_KEY = "scanon-app-id";
      // An empty stored value means no id yet, and the lookup then falls back to the device's
      // ANDROID_ID.
      String appId = ScanonPrefs.getString(context, APPID_KEY, "");

      if(appId.equals("")) {
         appId =  Settings.Secure.getString(
            context.getContentResolver(), Settings.Secure.ANDROID_ID);

         // If ANDROID_ID is unavailable, a random UUID is used; either way the result is stored,
         // so later calls return the same id.
         if (appId == null || appId.isEmpty()) {
            appId = UUID.randomUUID().toString();
         }

         ScanonPrefs.putString(context, APPID_KEY, appId);
      }

      return appId;
   }
}
