/*
 * When run, scrolls the fragment's list down by one pixel, if there is room to scroll.
 */
package com.galrolor.peepapp.Fragment;

final class ScrollNudgeRunnable implements Runnable {
	final UserListFragment2 fragment;

	ScrollNudgeRunnable(UserListFragment2 fragment) {

		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.recyclerView.scrollBy(0, 1);
	}
}
