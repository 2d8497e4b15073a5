/*
 * Forwards each vertical scroll position reported by GestureScrollView to
 * ProfileFragment.updateToolbar for the owning fragment.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.CustomView.GestureScrollView;

final class ScrollEventListener implements GestureScrollView.OnScrollViewListener {

	final ProfileFragment owner;
	ScrollEventListener(ProfileFragment pf) {
		owner = pf;
	}

	@Override
	public final void onScrollY(int scrollY) {
		ProfileFragment.updateToolbar(owner, scrollY);
	}
}
