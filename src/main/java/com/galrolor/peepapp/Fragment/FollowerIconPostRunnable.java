/*
 * Starts the follower-icon animation on the handler's thread, using the animation objects held by
 * the fragment.
 */
package com.galrolor.peepapp.Fragment;

import com.withplay.comet.R;

final class FollowerIconPostRunnable implements Runnable
{
	final FollowerIconAnimationRunnable parent;

	FollowerIconPostRunnable(FollowerIconAnimationRunnable followerIconAnimationRunnable)
	{
		parent = followerIconAnimationRunnable;
	}

	@Override
	public final void run()
	{
		// If animateLeft is true, the heartbeat animation plays on the single icon. If it is
		// false, the two unfollow animations start one after the other on the separate left and
		// right icon views.
		if (parent.animateLeft)
		{
			parent.fragment.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON).animate(parent.fragment.followHeartbeatAnimWithListener);
			return;
		}
		parent.fragment.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON_FOR_ANI_LEFT).animate(parent.fragment.unfollowLeftAnimWithListener);
		parent.fragment.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON_FOR_ANI_RIGHT).animate(parent.fragment.unfollowRightAnimWithListener);
	}
}
