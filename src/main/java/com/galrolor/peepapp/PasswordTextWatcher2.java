/*
 * Mirrors the email watcher for the password side. After each edit of the watched field, the login
 * button is selected only when that field is non-empty and the trimmed password field is non-empty
 * too.
 */
package com.galrolor.peepapp;

import android.text.Editable;
import android.text.TextWatcher;

import com.withplay.comet.R;

final class PasswordTextWatcher2 implements TextWatcher {

    final LoginActivity activity;

    PasswordTextWatcher2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String pwd = activity.aq.id(R.id.ED_LOGIN_PASSWD)
                .getText().toString().trim();
        // The password is trimmed before the length check, so a password made only of spaces
        // leaves the button unselected.
        if (s != null && s.length() > 0 && pwd.length() > 0) {
            activity.aq.id(R.id.BTN_LOGIN_LOGIN)
                    .getView().setSelected(true);
        } else {
            activity.aq.id(R.id.BTN_LOGIN_LOGIN)
                    .getView().setSelected(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
