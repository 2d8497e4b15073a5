/*
 * Lets the keyboard's Done action submit the login by simulating a click on the login button.
 * Every action is reported as handled because the method returns true.
 */
package com.galrolor.peepapp;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.withplay.comet.R;

final class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    PasswordEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                activity.aq.id(R.id.BTN_LOGIN_LOGIN).click();
                break;
            default:
                break;
        }
        return true;
    }
}
