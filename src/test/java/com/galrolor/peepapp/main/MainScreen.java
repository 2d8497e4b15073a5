/*
 * Drives the app's main screen for tests against the stub server. user creates a server account
 * and gives it a photo path built from its id. signIn stores that id in preferences and launches.
 * launch waits up to 15 seconds for the user list fragment to fill the container. Every wait goes
 * through until, which draws the window onto one offscreen canvas on each looper tick.
 */
package com.galrolor.peepapp.main;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.Fragment.UserListFragment;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The main screen as the tests drive it: a signed-in start, the shown fragment, frames drawn. */
final class MainScreen {

	final AppHost host = new AppHost();
	/**
	 * One 480 by 800 bitmap is reused for every drawn frame, and its pixels are never read.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));


	static StubServer.User user(String name, int gender) throws Exception {
		StubServer.User user = AppHost.server().addUser(name.toLowerCase() + "@example.com", "secret1", name, gender, 1990);
		// The path needs the id the server assigns in addUser, so it is set afterwards; for
		// example, id 7 gives photos/7.jpg.
		user.photo = "photos/" + user.id + ".jpg";
		return user;
	}

	MainActivity signIn(StubServer.User user) throws Exception {
		Preferences.putLong("PREFERENCE_USERINFO_ID", user.id, RuntimeEnvironment.getApplication());
		return launch();
	}

	MainActivity launch() throws Exception {
		host.launch();
		assertTrue(until(() -> screen() instanceof UserListFragment, 15));
		return (MainActivity) host.activity;
	}

	Fragment screen() {
		// Returns null while the host's activity is missing or is not a MainActivity, so
		// instanceof checks inside a wait simply fail until it is.
		return host.activity instanceof MainActivity ? host.activity.getFragmentManager().findFragmentById(R.id.container) : null;
	}

	/** Runs the looper, drawing a frame each tick as the display would (the drawer slides on frames). */
	boolean until(BooleanSupplier done, int seconds) throws Exception {
		return host.runUntil(() -> {
			host.activity.getWindow().getDecorView().draw(canvas);
			return done.getAsBoolean();
		}, seconds);
	}
}
