/*
 * Stores the top offset of the about-me text view in the owning profile fragment's spare field.
 */
package com.galrolor.peepapp.Fragment;

import com.withplay.comet.R;

final class AboutMeTopRunnable implements Runnable {

	final ProfileFragment owner;

	AboutMeTopRunnable(ProfileFragment pf) {
		owner = pf;
	}

	@Override
	public final void run() {
		// getTop is measured from the parent and reads 0 until layout has placed the view.
		owner.spare = owner.aq.id(R.id.TV_PROFILE_ABOUTME)
				.getView().getTop();
	}
}
