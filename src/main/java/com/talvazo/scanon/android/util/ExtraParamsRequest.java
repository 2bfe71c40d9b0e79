/*
 * Volley string request that merges a caller-supplied map into the HTTP headers of the request.
 */
package com.talvazo.scanon.android.util;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import com.android.volley.AuthFailureError;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExtraParamsRequest extends StringRequest {

    private Map extraParams;

    public ExtraParamsRequest(int method, String url, Listener listener, ErrorListener errorListener, Map extraParams) {
        super(method, url, listener, errorListener);
        this.extraParams = extraParams;
    }

    @Override
    public Map getHeaders() throws AuthFailureError {
        Map headers = super.getHeaders();
        // Volley's base getHeaders returns the immutable Collections.emptyMap(), so it is replaced
        // with a HashMap before putAll runs.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap();
        }
        if (extraParams != null) {
            // An extra entry overwrites any base-class header that has the same name.
            headers.putAll(extraParams);
        }
        return headers;
    }
}
