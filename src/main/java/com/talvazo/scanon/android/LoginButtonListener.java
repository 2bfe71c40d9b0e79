/*
 * Hands each login button press to LoginActivity.register(), which does the actual work.
 */
package com.talvazo.scanon.android;

import android.view.View;

class LoginButtonListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    LoginButtonListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        loginActivity.register();
    }

}
