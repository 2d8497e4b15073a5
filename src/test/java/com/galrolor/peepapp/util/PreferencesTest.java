/*
 * Writes one value of each type through Preferences' static helpers and reads each back by the
 * same key. It then removes two keys to check what the getters return once a key is gone.
 */
package com.galrolor.peepapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@Test
	public void valuesRoundTripAndRemoveClearsThem() {
		Context context = RuntimeEnvironment.getApplication();
		Preferences.putBoolean("PREFERENCE_ISFIRST", true, context);
		Preferences.putInt("PREFERENCE_USERINFO_GEM", 12, context);
		Preferences.putLong("PREFERENCE_USERINFO_ID", 7L, context);
		Preferences.putString("PREFERENCE_USERINFO_VIP_DATE", "2026-12-31", context);

		assertTrue(Preferences.getBoolean("PREFERENCE_ISFIRST", context));
		assertEquals(12, Preferences.getInt("PREFERENCE_USERINFO_GEM", context));
		assertEquals(7L, Preferences.getLong("PREFERENCE_USERINFO_ID", context));
		assertEquals("2026-12-31", Preferences.getString("PREFERENCE_USERINFO_VIP_DATE", context));

		// Only the boolean and string keys are removed; the int and long stay stored.
		Preferences.remove("PREFERENCE_ISFIRST", context);
		Preferences.remove("PREFERENCE_USERINFO_VIP_DATE", context);
		// A removed boolean reads as false and a removed string as null.
		assertFalse(Preferences.getBoolean("PREFERENCE_ISFIRST", context));
		assertNull(Preferences.getString("PREFERENCE_USERINFO_VIP_DATE", context));
	}
}
