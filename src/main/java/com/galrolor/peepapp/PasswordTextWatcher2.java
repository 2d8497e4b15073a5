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
        String pwd = activity.aq.a(R.id.ED_LOGIN_PASSWD)
                .n().toString().trim();
        if (s != null && s.length() > 0 && pwd.length() > 0) {
            activity.aq.a(R.id.BTN_LOGIN_LOGIN)
                    .i().setSelected(true);
        } else {
            activity.aq.a(R.id.BTN_LOGIN_LOGIN)
                    .i().setSelected(false);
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
