/*
 * Chains the simple-info animation: when it starts, the simple-info text turns bold, and when it
 * ends, bounce_scale_return plays on the simple-info layout.
 */
package com.galrolor.peepapp.Fragment;

import android.graphics.Typeface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.withplay.comet.R;

final class SimpleInfoAnimationListener implements Animation.AnimationListener {

	final ProfileFragment owner;

	SimpleInfoAnimationListener(ProfileFragment pf) {
		owner = pf;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// A fresh animation instance is loaded on each end event.
		Animation theAnimation = AnimationUtils.loadAnimation(owner.context, R.anim.bounce_scale_return);
		owner.aq.id(R.id.LL_PROFILE_SIMPLE_INFO).animate(theAnimation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// A null family with Typeface.BOLD selects the default typeface in bold.
		owner.aq.id(R.id.TV_PROFILE_SIMPLE_INFO).getTextView().setTypeface(null, Typeface.BOLD);
	}
}
