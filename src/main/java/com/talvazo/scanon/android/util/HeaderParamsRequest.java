package com.talvazo.scanon.android.util;

import com.a.a.a.n;
import com.a.a.u;
import com.a.a.v;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HeaderParamsRequest extends n {

    private Map headers;
    private Map params;

    public HeaderParamsRequest(int method, String url, v listener, u errorListener, Map params, Map headers) {
        super(method, url, listener, errorListener);
        this.headers = headers;
        this.params = params;
    }

    @Override
    protected Map m() {
        Map superParams = super.m();
        if (superParams == null || superParams.equals(Collections.emptyMap())) {
            superParams = new HashMap();
        }
        if (params != null) {
            superParams.putAll(params);
        }
        return superParams;
    }

    @Override
    public Map h() {
        Map superHeaders = super.h();
        if (superHeaders == null || superHeaders.equals(Collections.emptyMap())) {
            superHeaders = new HashMap();
        }
        if (headers != null) {
            superHeaders.putAll(headers);
        }
        return superHeaders;
    }
}
