package com.talvazo.scanon.android.util;

import com.a.a.a.n;
import com.a.a.u;
import com.a.a.v;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExtraParamsRequest extends n {

    private Map extraParams;

    public ExtraParamsRequest(int method, String url, v listener, u errorListener, Map extraParams) {
        super(method, url, listener, errorListener);
        this.extraParams = extraParams;
    }

    @Override
    public Map h() {
        Map params = super.h();
        if (params == null || params.equals(Collections.emptyMap())) {
            params = new HashMap();
        }
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        return params;
    }
}
