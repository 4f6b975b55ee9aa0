/*
 * Forwards taps on the no-network hint to LoginActivity.openWirelessSettings, which opens the
 * system wireless settings screen.
 */
package com.seldetia.simon.LoginActivity;

import android.view.View;

final class WirelessClickListener implements View.OnClickListener {
    final LoginActivity activity;

    WirelessClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openWirelessSettings();
    }
}
