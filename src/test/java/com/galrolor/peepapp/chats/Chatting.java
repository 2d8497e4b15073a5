/*
 * Shared helper for the chat tests. Each test makes one instance. user() adds accounts to the stub
 * server that AppHost hands out. signIn, shows and press drive the app through the AppHost, and
 * shows and press wait on its runUntil polling.
 */
package com.galrolor.peepapp.chats;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** A signed-in user's app, for the chat tests. */
final class Chatting {

	static int users;
	final AppHost host = new AppHost();
	StubServer server;

	StubServer.User user(String name, int gender) throws Exception {
		// server is reassigned here, so a test must call user() before touching server.
		server = AppHost.server();
		return server.addUser(name.toLowerCase() + ++users + "@example.com", "secret1", name, gender, 1990);
	}

	MainActivity signIn(StubServer.User user) throws Exception {
		return host.signIn(user);
	}

	void shows(String text) throws Exception {
		// On failure, the message lists the visible texts and the current fragment.
		assertTrue(text + " not in " + host.texts() + " on " + screen(), host.runUntil(() -> host.texts().contains(text), 10));
	}

	void press(int button) throws Exception {
		// Waits before reading the latest dialog so it has appeared, and waits after the click so
		// its handler has run.
		host.runUntil(() -> false, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		host.runUntil(() -> false, 1);
	}

	android.app.Fragment screen() {
		// The current screen is whichever fragment fills the activity's container view.
		return host.activity.getFragmentManager().findFragmentById(com.withplay.comet.R.id.container);
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static final int YES = DialogInterface.BUTTON_POSITIVE;
}
