/*
 * Forwards taps on the login button to LoginActivity.login, which reads the current field values
 * and starts the login task.
 */
package com.seldetia.simon.LoginActivity;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.login();
    }
}
