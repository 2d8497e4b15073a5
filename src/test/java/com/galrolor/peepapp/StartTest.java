/*
 * Robolectric tests of app start-up from the launcher activity. Each test sets the server's users,
 * notice or version, launches the app, and runs the looper until the expected screen or text
 * appears. A stored user id signs that user in again, and a banned user is sent to login. A notice
 * must be dismissed before MainActivity opens, and a newer server version keeps the app on the
 * splash screen.
 */
package com.galrolor.peepapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galrolor.peepapp.util.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Each new host restarts the server on the port of the one before.
	 */
	final AppHost host = new AppHost();

	/**
	 * Restores the version and notice fields that the tests below change.
	 */
	@After
	public void resetServer() throws Exception {
		AppHost.server().appVersion = "1.0";
		AppHost.server().noticeOn = false;
	}

	@Test
	public void guestReachesTheUserList() throws Exception {
		AppHost.server().addUser("dana@example.com", "secret1", "Dana", 2, 1995);
		host.launch();

		// Reaching MainActivity is not enough: the list must also show the added user's name.
		assertTrue(host.runUntil(() -> host.activity instanceof MainActivity && host.texts().contains("Dana"), 15));
	}

	@Test
	public void storedUserIsSignedInAgain() throws Exception {
		StubServer.User eve = AppHost.server().addUser("eve@example.com", "secret1", "Eve", 2, 1990);
		// A stored id is what an earlier sign-in leaves behind.
		Preferences.putLong("PREFERENCE_USERINFO_ID", eve.id, RuntimeEnvironment.getApplication());
		host.launch();

		assertTrue(host.runUntilShown(MainActivity.class, 15));
		assertEquals("Eve", com.galrolor.peepapp.util.AppUtils.getUserInfo().userName);
	}

	@Test
	public void bannedStoredUserGoesToLogin() throws Exception {
		StubServer.User fay = AppHost.server().addUser("fay@example.com", "secret1", "Fay", 2, 1990);
		fay.banned = true;
		Preferences.putLong("PREFERENCE_USERINFO_ID", fay.id, RuntimeEnvironment.getApplication());
		host.launch();

		assertTrue(host.runUntilShown(LoginActivity.class, 15));
	}

	@Test
	public void serverNoticeIsShownFirst() throws Exception {
		AppHost.server().noticeOn = true;
		AppHost.server().noticeId = 7;
		AppHost.server().noticeText = "Maintenance tonight";
		host.launch();

		assertTrue(host.runUntil(() -> host.texts().contains("Maintenance tonight"), 10));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// MainActivity is only expected after the notice's positive button has been pressed.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.runUntilShown(MainActivity.class, 15));
	}

	@Test
	public void newerServerVersionForcesTheUpdate() throws Exception {
		AppHost.server().appVersion = "9.9";
		host.launch();

		// Read from resources, so the check matches the text the app shows.
		String update = RuntimeEnvironment.getApplication().getString(com.withplay.comet.R.string.update_notice);
		assertTrue(host.runUntil(() -> host.texts().contains(update), 10));
		// Three more seconds of looper time show that the app stays on SplashActivity when the
		// server reports 9.9 against 1.0.
		host.runUntil(() -> false, 3);
		assertTrue(host.activity instanceof SplashActivity);
	}
}
