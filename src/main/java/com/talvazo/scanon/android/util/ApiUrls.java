/*
 * Builds the HTTPS endpoint URLs for the REST API. Each method asks Validator.getApiHost for the
 * host and appends a fixed path. Methods that take a value also add it as a URL-encoded query
 * parameter. When the try block throws a caught exception, the method prints the stack trace and
 * returns "" instead of a URL, so callers must be ready for an empty string.
 */
package com.talvazo.scanon.android.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiUrls {

    /**
     * Prefix used by every builder here, so every endpoint is reached over HTTPS.
     */
    private static String scheme = "https://";

    public static String buildScanTextUrl(Context context, String code) {
        String url = "";
        try {
            String apiHost = Validator.getApiHost(context);
            // URLEncoder uses form encoding, so the code "a b&c" becomes "a+b%26c". A null code
            // throws NullPointerException, which this catch, limited to
            // UnsupportedEncodingException, does not handle.
            url = scheme + apiHost + "/rest/actionSet/scanText?code=" + URLEncoder.encode(code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String buildCodesUrl(Context context, String codes) {
        String url = "";
        try {
            String apiHost = Validator.getApiHost(context);
            // The whole codes string is encoded as a single value, so a comma separator inside it
            // becomes %2C.
            url = scheme + apiHost + "/rest/actionSet/codes?codes=" + URLEncoder.encode(codes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String buildSearchUrl(Context context, String query) {
        String url = "";
        // A null query is swapped for "" before encoding, and the URL then ends in "query=".
        String q = query == null ? "" : query;
        try {
            String apiHost = Validator.getApiHost(context);
            url = scheme + apiHost + "/rest/actionSet/searchListedActionSets?query=" + URLEncoder.encode(q, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String userActionSetUrl(Context context) {
        String url = "";
        try {
            String apiHost = Validator.getApiHost(context);
            url = scheme + apiHost + "/rest/actionSet/userActionSet";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String editActionSetUrl(Context context) {
        String url = "";
        try {
            String apiHost = Validator.getApiHost(context);
            url = scheme + apiHost + "/rest/actionSet/edit";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String editActionUrl(Context context) {
        String url = "";
        try {
            String apiHost = Validator.getApiHost(context);
            url = scheme + apiHost + "/rest/action/edit";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String historyUrl(Context context) {
        String url = "";
        try {
            String apiHost = Validator.getApiHost(context);
            url = scheme + apiHost + "/rest/history";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String userTokenUrl(Context context) {
        String url = "";
        try {
            String apiHost = Validator.getApiHost(context);
            url = scheme + apiHost + "/rest/user/token";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String registerUserUrl(Context context) {
        String url = "";
        try {
            String apiHost = Validator.getApiHost(context);
            url = scheme + apiHost + "/rest/user/register";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String validateEmailUrl(Context context, String email) {
        String url = "";
        try {
            String apiHost = Validator.getApiHost(context);
            // This path starts at /accounts rather than /rest. A null email throws inside the try
            // and is caught here, so the result is "".
            url = scheme + apiHost + "/accounts/validatePrimaryEmail?primaryEmail=" + URLEncoder.encode(email, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String gcmRegisterUrl(Context context) {
        String url = "";
        try {
            String apiHost = Validator.getApiHost(context);
            // RegistrationIntentService uses this URL as the POST target for the GCM token.
            url = scheme + apiHost + "/rest/gcm/register";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

}
