/*
 * Posted by LikeResultCallback to redraw one user's row on the UI thread; the +1 skips the header,
 * which takes adapter position 0.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.Data.UserInfo;

final class LikeChangedRunnable implements Runnable {
	final LikeResultCallback callback;
	final UserInfo user;

	LikeChangedRunnable(LikeResultCallback callback, UserInfo user) {
		this.callback = callback;
		this.user = user;
	}

	@Override
	public final void run() {
		callback.fragment.adapter.notifyItemChanged((int) user.position + 1);
	}
}
