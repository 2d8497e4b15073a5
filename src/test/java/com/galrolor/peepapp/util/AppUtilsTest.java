/*
 * Checks two helpers: image URLs built from IMAGE_SERVER and a stored path, and the click-rate
 * guard, driven by Robolectric's system clock.
 */
package com.galrolor.peepapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

	@Test
	public void imageUrlCarriesStoredPathAndSizeType() {
		for (int sizeType = 1; sizeType <= 3; sizeType++) {
			// For sizeType 2, the URL's path must be the server's own path followed directly by
			// photos/7/1500000000.jpg, and its size query parameter must be 2.
			String url = AppUtils.IMAGE_SERVER + AppUtils.getImagePath("photos/7/1500000000.jpg", sizeType);
			Uri uri = Uri.parse(url);
			assertEquals(Uri.parse(AppUtils.IMAGE_SERVER).getPath() + "photos/7/1500000000.jpg", uri.getPath());
			assertEquals(String.valueOf(sizeType), uri.getQueryParameter("size"));
		}
	}

	@Test
	public void secondClickWithinIntervalIsRefused() {
		// Moving the clock an hour first keeps the first click outside the 600 ms window of any
		// earlier time.
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		assertFalse(AppUtils.isFastClick(600));
		ShadowSystemClock.advanceBy(Duration.ofMillis(599));
		// 599 ms after an accepted click is too fast.
		assertTrue(AppUtils.isFastClick(600));
		ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		// At 600 ms after the first click the next one is allowed. So the refused click did not
		// restart the window, and a gap equal to the interval passes.
		assertFalse(AppUtils.isFastClick(600));
	}
}
