package com.talvazo.scanon.android.gcm;

import com.a.a.aa;
import com.a.a.ab;
import com.a.a.u;

class RegistrationErrorListener implements u {

    final RegistrationIntentService service;

    RegistrationErrorListener(RegistrationIntentService service) {
        this.service = service;
    }

    @Override
    public void a(aa volleyError) {
        ab.c("Error: ", volleyError.getMessage());
    }
}
