/*
 * Replays the activity's current intent through onNewIntent and skips the call when getIntent
 * returns null.
 */
package com.galrolor.peepapp;

import android.content.Intent;

final class NewIntentRunnable implements Runnable {
	final MainActivity activity;

	NewIntentRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intent = activity.getIntent();
		if (intent != null) {
			activity.onNewIntent(intent);
		}
	}
}
