package com.galrolor.peepapp.Fragment;

import android.os.Handler;

final class FollowerIconAnimationRunnable implements Runnable
{
	final ProfileFragment fragement;
	final Handler handler;
	final boolean animateLeft;

	FollowerIconAnimationRunnable(ProfileFragment fragement0, Handler h, boolean flag)
	{
		fragement = fragement0;
		handler = h;
		animateLeft = flag;
	}

	@Override
	public final void run()
	{
		handler.post(new FollowerIconPostRunnable(this));
	}
}
