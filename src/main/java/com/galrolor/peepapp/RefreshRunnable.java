package com.galrolor.peepapp;

/**
 * Runnable that calls showBadPictureAlert on the activity it was built with.
 */
final class RefreshRunnable implements Runnable {
	final MainActivity activity;

	RefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity.showBadPictureAlert(activity);
	}
}
