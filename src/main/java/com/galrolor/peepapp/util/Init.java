package com.galrolor.peepapp.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Turns the screen on for an incoming alert and lets it go off again. One wake lock is shared by
 * the whole app.
 */
public final class Init {

	private static PowerManager.WakeLock wakeLock;

	private Init() {
	}

	public static boolean isScreenOn(Context context) {
		return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
	}

	/**
	 * Holds the screen on until release; a lock already held is kept as it is.
	 */
	public static synchronized void wakeScreen(Context context) {
		// A call while a lock exists does nothing, so one release ends it however many wake calls
		// came before.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE, "Comet:alert");
			wakeLock.acquire();
		}
	}

	public static synchronized void release() {
		if (wakeLock != null) {
			if (wakeLock.isHeld())
				wakeLock.release();
			// Cleared even when no longer held, so the next wakeScreen creates and acquires a new
			// lock.
			wakeLock = null;
		}
	}
}
