/*
 * Volley string request that carries two caller maps. The params map is returned from getParams,
 * which Volley encodes as the body of POST and PUT requests, and the headers map is merged into
 * the request headers. Each override starts from the base-class map and swaps a null or empty one
 * for a new HashMap. It then copies the caller's entries over it.
 */
package com.talvazo.scanon.android.util;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import com.android.volley.AuthFailureError;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HeaderParamsRequest extends StringRequest {

    private Map headers;
    private Map params;

    public HeaderParamsRequest(int method, String url, Listener listener, ErrorListener errorListener, Map params, Map headers) {
        super(method, url, listener, errorListener);
        this.headers = headers;
        this.params = params;
    }

    @Override
    protected Map getParams() throws AuthFailureError {
        Map superParams = super.getParams();
        // Volley's base getParams returns null, so in practice this branch creates a fresh map
        // each time.
        if (superParams == null || superParams.equals(Collections.emptyMap())) {
            superParams = new HashMap();
        }
        if (params != null) {
            superParams.putAll(params);
        }
        return superParams;
    }

    @Override
    public Map getHeaders() throws AuthFailureError {
        Map superHeaders = super.getHeaders();
        if (superHeaders == null || superHeaders.equals(Collections.emptyMap())) {
            superHeaders = new HashMap();
        }
        if (headers != null) {
            superHeaders.putAll(headers);
        }
        return superHeaders;
    }
}
