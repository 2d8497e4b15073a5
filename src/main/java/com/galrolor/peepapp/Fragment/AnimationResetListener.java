/*
 * Animation listener that clears the owning profile fragment's resumed flag when the animation
 * ends; start and repeat events are ignored.
 */
package com.galrolor.peepapp.Fragment;

import android.view.animation.Animation;

final class AnimationResetListener implements Animation.AnimationListener {

	final ProfileFragment owner;

	AnimationResetListener(ProfileFragment pf) {
		owner = pf;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.resumed = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
