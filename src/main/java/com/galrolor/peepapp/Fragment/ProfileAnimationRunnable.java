/*
 * Runs the profile reveal: it shows the header text built from the user summary, then fades in the
 * toolbar, the follower layout and the base-info layout, each with its own instance of the same
 * fade-in animation.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.withplay.comet.R;

final class ProfileAnimationRunnable implements Runnable {

	final ProfileFragment owner;
	
	ProfileAnimationRunnable(ProfileFragment pf) {
		owner = pf;
	}

	@Override
	public final void run() {
		// Three instances are loaded because an Animation object keeps its own start time and
		// state, and sharing one would tie the three views' fades together.
		Animation aniFadeInToolbar = AnimationUtils.loadAnimation(
				owner.context, R.anim.fadein_profile_info);
		Animation aniFadeInFollower = AnimationUtils.loadAnimation(
				owner.context, R.anim.fadein_profile_info);
		Animation aniFadeInBaseInfo = AnimationUtils.loadAnimation(
				owner.context, R.anim.fadein_profile_info);
		owner.showProfileHeader(owner.getUserSummary(owner.profile, true)
				.toString());
		owner.rootView.findViewById(R.id.layout_toolbar)
				.startAnimation(aniFadeInToolbar);

		// Each layout is made visible before its fade starts, so the fade is what the user sees
		// rather than a view appearing afterwards.
		owner.aq.id(R.id.RL_FOLLOWER_LAYOUT).visibility(View.VISIBLE);
		((ViewGroup) owner.aq.id(R.id.RL_FOLLOWER_LAYOUT).getView())
				.setAnimationCacheEnabled(true);
		owner.aq.id(R.id.RL_FOLLOWER_LAYOUT)
				.animate(aniFadeInFollower);

		owner.aq.id(R.id.RL_PROFILE_BASEINFO_LAYOUT)
				.visibility(View.VISIBLE);
		((ViewGroup) owner.aq
				.id(R.id.RL_PROFILE_BASEINFO_LAYOUT).getView())
				.setAnimationCacheEnabled(true);
		owner.aq.id(R.id.RL_PROFILE_BASEINFO_LAYOUT)
				.animate(aniFadeInBaseInfo);

	}
}
