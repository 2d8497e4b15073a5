/*
 * Hands the follower-icon animation to a Handler. run() only posts a FollowerIconPostRunnable,
 * which reads animateLeft to choose which animation to play.
 */
package com.galrolor.peepapp.Fragment;

import android.os.Handler;

final class FollowerIconAnimationRunnable implements Runnable
{
	final ProfileFragment fragment;
	final Handler handler;
	final boolean animateLeft;

	FollowerIconAnimationRunnable(ProfileFragment fragment, Handler h, boolean flag)
	{
		this.fragment = fragment;
		handler = h;
		animateLeft = flag;
	}

	@Override
	public final void run()
	{
		handler.post(new FollowerIconPostRunnable(this));
	}
}
