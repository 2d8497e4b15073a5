/*
 * Checks a user's two follow lists, opened through MainActivity item actions, and the empty-list
 * message. Relations are set on StubServer directly before sign-in, reading follow(a, b) as a
 * following b. So Bertil has Annika and Gina as followers and follows only Annika.
 */
package com.galrolor.peepapp.profiles;

import static org.junit.Assert.assertTrue;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FollowListTest {

	final AppHost host = new AppHost();

	@Test
	public void followersAndFollowingOfAUser() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User me = server.addUser("fl1@example.com", "secret1", "Gina", 2, 1990);
		StubServer.User ann = server.addUser("fl2@example.com", "secret1", "Annika", 2, 1991);
		StubServer.User bob = server.addUser("fl3@example.com", "secret1", "Bertil", 1, 1992);
		server.follow(ann.id, bob.id);
		server.follow(bob.id, ann.id);
		server.follow(me.id, bob.id);
		MainActivity main = Social.signIn(host, me);

		// The first list must name both Annika and Gina.
		main.notifyItemAction(104, 202, String.valueOf(bob.id));
		assertTrue(host.runUntil(() -> Social.shows(host, "Annika", "Gina"), 10));
		// Going back before the second list keeps the first list's names off screen; the check
		// that Gina is absent depends on this.
		main.getFragmentManager().popBackStackImmediate();
		main.notifyItemAction(104, 201, String.valueOf(bob.id));
		assertTrue(host.runUntil(() -> Social.shows(host, "Annika") && !Social.shows(host, "Gina"), 10));
	}

	@Test
	public void noFollowersSaysSo() throws Exception {
		StubServer.User me = AppHost.server().addUser("fl4@example.com", "secret1", "Hedda", 2, 1990);
		MainActivity main = Social.signIn(host, me);

		main.notifyItemAction(104, 202, String.valueOf(me.id));
		// Unlike Social.shows, texts().contains needs a text equal to the whole message.
		String none = main.getString(com.withplay.comet.R.string.main_no_follow);
		assertTrue(host.runUntil(() -> host.texts().contains(none), 10));
	}
}
