/*
 * Shows or hides the login screen's no-network hint on the handler's thread. It acts on messages
 * that LoginActivity.checkNetwork sends from its timer thread.
 */
package com.seldetia.simon.LoginActivity;

import android.os.Handler;
import android.os.Message;

final class ConnectionHandler extends Handler {
    final LoginActivity activity;

    ConnectionHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 100003 makes the hint VISIBLE (0) and 100004 makes it GONE (8). Any other code is
        // ignored.
        switch(msg.what) {
            case 100003:
                activity.hintLayout.setVisibility(0);
                break;
            case 100004:
                activity.hintLayout.setVisibility(8);
                break;
        }

    }
}
