/*
 * Tests the device registration that follows sign-in. PlaceGeocoder shadows Geocoder so the app's
 * reverse geocoding returns a known place. registered signs a user in and waits until the stub
 * server's devices map has an entry for that user, then returns the posted fields. The tests cover
 * a geocoded place, no geocoder result, and a location already set on the user.
 */
package com.galrolor.peepapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.util.Preferences;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceRegistrationTest.PlaceGeocoder.class)
public class DeviceRegistrationTest {

	/** The device's geocoding service: knows one place, by its coordinates. */
	@Implements(Geocoder.class)
	public static class PlaceGeocoder {
		/**
		 * Static and shared by every test in the class, so each test that depends on it sets it
		 * first.
		 */
		static Address place;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Coordinates are compared exactly, so the test must give the server and the geocoder
			// the same doubles.
			return place != null && place.getLatitude() == latitude && place.getLongitude() == longitude
					? Collections.singletonList(place) : Collections.<Address>emptyList();
		}
	}

	final MainScreen screen = new MainScreen();

	Map<String, String> registered(StubServer.User user) throws Exception {
		screen.signIn(user);
		assertTrue(screen.until(() -> {
			try {
				return AppHost.server().main.devices.containsKey(user.id);
			} catch (Exception e) {
				// The until condition cannot throw checked exceptions, so they are rethrown
				// unchecked.
				throw new RuntimeException(e);
			}
		}, 10));
		return AppHost.server().main.devices.get(user.id);
	}

	@Test
	public void registrationIdAndPlaceArePosted() throws Exception {
		// The server maps the client address to these coordinates. The geocoder resolves them, and
		// the posted location becomes admin area then country, "Seoul, South Korea".
		AppHost.server().main.place("127.0.0.1", 37.56, 126.97);
		PlaceGeocoder.place = new Address(Locale.US);
		PlaceGeocoder.place.setLatitude(37.56);
		PlaceGeocoder.place.setLongitude(126.97);
		PlaceGeocoder.place.setAdminArea("Seoul");
		PlaceGeocoder.place.setCountryName("South Korea");
		StubServer.User lea = MainScreen.user("Lea", 2);
		Map<String, String> device = registered(lea);

		// Asks for the registration id again and expects the same value the app posted and saved
		// in preferences.
		String regId = GoogleCloudMessaging.getInstance(RuntimeEnvironment.getApplication()).register("YOUR_GCM_SENDER_ID");
		assertEquals(regId, device.get("regId"));
		assertEquals(regId, Preferences.getString("PREFERENCE_GCM_REGIST_ID", RuntimeEnvironment.getApplication()));
		assertEquals("Seoul, South Korea", lea.location);
		assertEquals("1123", AppHost.server().main.events.get(0).get("type"));
	}

	@Test
	public void unknownPlaceIsPostedAsNoGeocode() throws Exception {
		// With no place known, the app posts a fallback marker string as the location.
		PlaceGeocoder.place = null;
		assertEquals("NOT_RESPONSE_GEOCODE_EX", registered(MainScreen.user("Max", 1)).get("location"));
	}

	@Test
	public void knownLocationIsPostedAsItIs() throws Exception {
		StubServer.User ned = MainScreen.user("Ned", 1);
		// A location already on the user is posted unchanged, as the assertion shows.
		ned.location = "Busan, South Korea";
		assertEquals("Busan, South Korea", registered(ned).get("location"));
	}
}
