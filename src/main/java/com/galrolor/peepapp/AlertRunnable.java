package com.galrolor.peepapp;

import com.galrolor.peepapp.util.Init;

final class AlertRunnable implements Runnable {
	final AlertActivity activity;

	AlertRunnable(AlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The returned context is not used; only Init.release has an effect.
		activity.getApplicationContext();
		Init.release();
	}
}
