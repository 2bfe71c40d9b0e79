/*
 * Switches from registration to login by starting LoginActivity and closing this activity.
 */
package com.talvazo.scanon.android;

import android.content.Intent;
import android.view.View;

class LoginLinkListener implements View.OnClickListener {
    final RegistrationActivity registrationActivity;

    LoginLinkListener(RegistrationActivity registrationActivity) {
        this.registrationActivity = registrationActivity;
    }

    @Override
    public void onClick(View v) {
        // login was finished when registration opened, so it is opened again
        registrationActivity.startActivity(new Intent(registrationActivity, LoginActivity.class));
        // Finishing removes registration from the back stack, so Back from login does not return
        // to it.
        registrationActivity.finish();
    }

}
