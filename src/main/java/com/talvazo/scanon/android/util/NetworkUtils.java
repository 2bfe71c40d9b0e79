/*
 * Stateless static helpers that each take a Context and answer one device question: whether a
 * network is connected, this app's version name, the newest last-known location, the text of a
 * bundled asset, whether a package is installed, and a dp-to-pixel conversion. Lookup failures are
 * turned into plain return values (false, null or an empty string) rather than thrown.
 */
package com.talvazo.scanon.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false; the active network
        // must also report connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getVersion(Context context) {
        try {
            // Reads the version name of this app's own package; a failed lookup yields an empty
            // string instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Location getLocation(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            // Only enabled providers are checked, and the fix with the latest timestamp wins. For
            // example, a provider fix at time 1000 loses to one at 2000. With no fix at all the
            // result is null, and a SecurityException (no location permission) also gives null.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String readJsonFile(Context context, String assetPath) {
        // try-with-resources closes the asset stream even when reading fails; any IOException,
        // such as a missing asset, returns null.
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1. Decoding as UTF-8 only after the
            // whole file is buffered keeps multi-byte characters split across chunks intact.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only the lookup's success matters; the returned info is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Scales by display density, then the cast truncates. For example, 10 dp at density 1.5
        // gives 15.0 and so 15, while 3 dp at 1.33 gives 3.99 and so 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
