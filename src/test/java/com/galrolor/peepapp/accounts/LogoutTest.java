/*
 * Checks that logging out from Settings sends a logout for the signed-in user to the stub server
 * and clears the stored user id. The test stores the id before launch, so the app starts already
 * signed in.
 */
package com.galrolor.peepapp.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.LoginActivity;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Test
	public void logoutTellsTheServerAndForgetsTheLogin() throws Exception {
		AppHost host = new AppHost();
		StubServer.User oz = AppHost.server().addUser("oz@example.com", "secret12", "Oz", 1, 1990);
		Preferences.putLong("PREFERENCE_USERINFO_ID", oz.id, RuntimeEnvironment.getApplication());
		host.launch();
		assertTrue(host.runUntilShown(MainActivity.class, 15));
		// The condition is constant false, so this only lets the main screen settle for 2 units
		// before the drawer item is tapped.
		host.runUntil(() -> false, 2);

		host.activity.findViewById(R.id.RL_SIDEBAR_LIST_SETTING).performClick();
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.RL_SETTING_LOGOUT) != null, 5));
		host.activity.findViewById(R.id.RL_SETTING_LOGOUT).performClick();

		assertTrue(host.runUntilShown(LoginActivity.class, 10));
		// Clearing the stored id leaves the preference reading 0.
		assertEquals(0, Preferences.getLong("PREFERENCE_USERINFO_ID", RuntimeEnvironment.getApplication()));
		StubServer server = AppHost.server();
		// The server records logouts by user id, so this waits until the id appears there.
		assertTrue(host.runUntil(() -> server.accounts.logouts.contains(oz.id), 5));
	}
}
