/*
 * Wraps the owning profile fragment's setupViews call in a Runnable.
 */
package com.galrolor.peepapp.Fragment;

final class ProfileUpdateRunnable implements Runnable {

	final ProfileFragment owner;

	ProfileUpdateRunnable(ProfileFragment pf) {
		owner = pf;
	}

	@Override
	public final void run() {
		owner.setupViews();
	}
}
