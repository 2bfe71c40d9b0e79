/*
 * Input checks and request helpers. isAllowedDomain and getApiHost both read the default
 * preference "preferences_primary_email". When that value contains "#q#", the marker is stripped
 * and the rest replaces the built-in short-link domains or the API host. buildParams assembles the
 * identity fields that HeaderParamsRequest callers send as headers. The remaining checks match
 * input against regular expressions or Android's Patterns.
 */
package com.talvazo.scanon.android.util;

import android.content.Context;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {

    public static boolean isAllowedDomain(String code, Context context) {
        boolean allowed = false;
        // A null or empty code is rejected without reading any preference.
        if (code != null && !code.isEmpty()) {
            String[] domains = "short-a.example;short-b.example".split(";");

            String primaryEmail = PreferenceManager.getDefaultSharedPreferences(context).getString("preferences_primary_email","");
                        if (primaryEmail.contains("#q#")) {
                            primaryEmail = primaryEmail.replace("#q#", "");
                            domains = new String[]{primaryEmail};
                        }

            for (int i = 0; i < domains.length; i++) {
                // the host ends at the domain: a code naming a longer host is not from it
                String domain = domains[i] + "/";
                if (code.toLowerCase().startsWith(domain.toLowerCase()) || code.toLowerCase().startsWith(("http://" + domain).toLowerCase()) || code.toLowerCase().startsWith(("https://" + domain).toLowerCase())) {
                    allowed = true;
                } else {
                    allowed = false;
                }
                // The first match ends the loop, so the result reflects that match rather than the
                // last domain checked.
                if (allowed) {
                    break;
                }
            }
        }

        return allowed;
    }

    public static Map buildParams(Context context, boolean withLocation) {
        String appVersion = NetworkUtils.getVersion(context);
        String appId = ScanonPrefs.getString(context, "scanon-app-id", "");
        String appOrgCode = PreferenceManager.getDefaultSharedPreferences(context).getString("preferences_organization_code","");
        String authToken = ScanonPrefs.getString(context, "scanon-rest-auth-token", "");
        // The hash ties the app id to this app version. Until an app id is stored, appId is "", so
        // the hash covers only the version and the fixed string.
        String hash = MiscUtils.md5(appId + appVersion + "YOUR_APP_SALT");

        Map params = new HashMap();
        params.put("s-param-a", appId);
        params.put("s-param-h", hash);
        params.put("s-param-t", authToken);
        params.put("s-param-v", appVersion);
        params.put("s-param-o", appOrgCode);

        if (withLocation) {
            Location location = NetworkUtils.getLocation(context);
            // With no location fix, the key is still present but holds null; a fix becomes
            // "latitude,longitude".
            params.put("s-param-l", location != null ? location.getLatitude() + "," + location.getLongitude() : null);
        }
        return params;
    }

    public static Map buildDefaultParams(Context context) {
        return buildParams(context, false);
    }

    public static String getApiHost(Context context) {
        String apiHost = "";
        apiHost =  (apiHost == null || apiHost.isEmpty()) ? "api.service.example" : apiHost;
        String primaryEmail = PreferenceManager.getDefaultSharedPreferences(context).getString("preferences_primary_email","");
        // For example, "#q#host.example" gives the host "host.example", which replaces the default
        // host.
        if (primaryEmail.contains("#q#")) {
            primaryEmail = primaryEmail.replace("#q#", "");
            apiHost = primaryEmail;
        }

        return apiHost;
    }
    
    public static String backgroundForCategory(String tag) {
        String background = "bg_default";
        // Any tag other than "restaurant", in any letter case, gets "bg_default"; a null tag
        // throws NullPointerException.
        String mtag = tag.toLowerCase(Locale.getDefault());
        switch (mtag) {
            case "business card":
                background = "bg_default";
                break;
            case "restaurant":
                background = "bg_restaurant";
                break;
        }
        return background;
    }

    /**
     * Two nulls count as unequal here, and so does a null against any string.
     */
    public static boolean isEqual(String a, String b) {
        if (a != null && b != null) {
            return a.equals(b);
        } else {
            return false;
        }
    }

    public static String buildShortUrl(String id, boolean isEncoded) {
        // A plain id is parsed as decimal and Base62-encoded, so "0" gives "short-a.example/0". A
        // non-numeric id throws NumberFormatException, and a negative one throws
        // IllegalArgumentException.
        String encId = isEncoded ? id : Base62.encode(Long.parseLong(id));
        return "short-a.example" + "/" + encId;
    }

    public static String stripProtocol(String url) {
        Pattern pHttp = Pattern.compile("^http://", Pattern.CASE_INSENSITIVE);
        Matcher mHttp = pHttp.matcher(url);
        url = mHttp.replaceAll("");

        Pattern pHttps = Pattern.compile("^https://", Pattern.CASE_INSENSITIVE);
        Matcher mHttps = pHttps.matcher(url);
        url = mHttps.replaceAll("");

        return url;
    }

    public static boolean isEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isPhone(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.PHONE.matcher(target).matches();
    }

    public static boolean isWebUrl(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.WEB_URL.matcher(target).matches();
    }

    public static boolean isAlphanumeric(CharSequence target) {
        // Letters, digits and any whitespace pass, and empty input has already been rejected by
        // isEmpty.
        return !TextUtils.isEmpty(target) && Pattern.compile("^[a-zA-Z0-9\\s]*$").matcher(target).matches();
    }

    public static boolean isSafeText(CharSequence target) {
        // Rejects any text containing one of < > ' " / ; ` or %.
        return !TextUtils.isEmpty(target) && Pattern.compile("^[^<>'\"/;`%]*$").matcher(target).matches();
    }

    public static boolean isUsername(CharSequence target) {
        return !TextUtils.isEmpty(target) && Pattern.compile("^[a-zA-Z0-9._-]{3,}$").matcher(target).matches();
    }

    public static boolean isMention(CharSequence target) {
        // matches() requires the whole input to fit, so "@bob" passes but "hi @bob" does not.
        return !TextUtils.isEmpty(target) && Pattern.compile("@\\w+").matcher(target).matches();
    }

    public static boolean isUsernameSlashless(CharSequence target) {
        boolean username = false;
        if (!TextUtils.isEmpty(target)) {
            // All slashes are removed before matching, so "/bob/" is checked as "bob" and passes,
            // while "//" becomes "" and fails.
            String strippedTarget = target.toString().replace("/","");
            username = Pattern.compile("^[a-zA-Z0-9._-]{3,}$").matcher(strippedTarget).matches();
        }
        return username;
    }
}
