/*
 * Decides whether the profile should auto-scroll to the base info, comparing the photo scroll
 * view's offset with the main photo layout's height; nothing happens while that layout is not
 * visible.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.withplay.comet.R;

final class ScrollCheckRunnable implements Runnable {

	final ProfileFragment owner;
	
	ScrollCheckRunnable(ProfileFragment pf) {
		owner = pf;
	}

	@Override
	public final void run() {
		if (owner.aq.id(R.id.RL_PROFILE_PHOTO_MAIN_LAYOUT).getView().getVisibility() == View.VISIBLE) {
			int scrolledHeight = owner.aq.id(R.id.SV_PHOTO_LAYOUT).getView().getScrollY();
			int bodyImageHeight = owner.aq.id(R.id.RL_PROFILE_PHOTO_MAIN_LAYOUT).getView().getHeight();
			// With a 600 px layout, a scrollY of 150 is below 800 and above 100, so
			// scrollToBaseInfo runs if not already scrolling and scrollRatio is positive; a
			// scrollY of 850 instead sets baseInfoScrolling, which blocks auto-scroll while it
			// stays true.
			if (scrolledHeight < (bodyImageHeight + 200)) {
				if (owner.baseInfoScrolling == false && scrolledHeight > 100 && owner.scrollRatio > 0.0F) {
					ProfileFragment.scrollToBaseInfo(owner);
				}
			} else {
				owner.baseInfoScrolling = true;
			}
			StringBuilder append = new StringBuilder("bodyImageHeight  ").append(bodyImageHeight).append(" / scrolledHeight   ").append(scrolledHeight);
		}
	}
}
