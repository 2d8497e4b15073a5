/*
 * Clears focus from the confirm-password field; PasswordTextWatcher posts it 100 ms after the two
 * passwords match.
 */
package com.galrolor.peepapp;

import com.withplay.comet.R;

final class ClearPasswordFocusRunnable implements Runnable {
	final PasswordTextWatcher watcher;

	ClearPasswordFocusRunnable(PasswordTextWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public final void run() {
		watcher.activity.queryHelper.id(R.id.ET_REGISTE_USER_PASSWD_CORRECT).getView().clearFocus();
	}
}
