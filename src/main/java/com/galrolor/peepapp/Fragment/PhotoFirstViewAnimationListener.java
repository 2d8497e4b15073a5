/*
 * Hides the profile's first-view photo once its animation finishes, removing it from layout; start
 * and repeat events do nothing.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.view.animation.Animation;

import com.withplay.comet.R;

final class PhotoFirstViewAnimationListener implements Animation.AnimationListener {

	final ProfileFragment owner;

	PhotoFirstViewAnimationListener(ProfileFragment pf) {
		owner = pf;
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.aq.id(R.id.IV_PROFILE_PHOTO_FIRST_VIEW).visibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
