/*
 * Cleans up after the follower icon animation: when it ends, the static follower icon is shown,
 * the two animation copies and both action bar unfollow icons are hidden, and the fragment's
 * resumed flag is cleared.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.view.animation.Animation;

import com.withplay.comet.R;

final class FollowerIconAnimationListener implements Animation.AnimationListener {

	final ProfileFragment owner;

	FollowerIconAnimationListener(ProfileFragment pf) {
		owner = pf;
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON).visibility(View.VISIBLE);
		owner.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON_FOR_ANI_LEFT).visibility(View.GONE);
		owner.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON_FOR_ANI_RIGHT).visibility(View.GONE);

		owner.actionbarUnfollowLeftIcon.setVisibility
(View.GONE);
		owner.actionbarUnfollowRightIcon.setVisibility(View.GONE);

		owner.resumed = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
