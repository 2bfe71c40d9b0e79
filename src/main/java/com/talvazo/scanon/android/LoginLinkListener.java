package com.talvazo.scanon.android;

import android.view.View;

class LoginLinkListener implements View.OnClickListener {
    final RegistrationActivity registrationActivity;

    LoginLinkListener(RegistrationActivity registrationActivity) {
        this.registrationActivity = registrationActivity;
    }

    @Override
    public void onClick(View v) {
        registrationActivity.finish();
    }

}
