/*
 * Gives focus back to the password field; PasswordFocusListener posts it with a delay so it runs
 * after the current focus change finishes.
 */
package com.galrolor.peepapp.Fragment;

import com.withplay.comet.R;

final class RequestFocusRunnable implements Runnable {
    final PasswordFocusListener listener;

    RequestFocusRunnable(PasswordFocusListener passwordFocusListener) {
        this.listener = passwordFocusListener;
    }

    @Override
    public final void run() {
        this.listener.fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD).getView().requestFocus();
    }
}
