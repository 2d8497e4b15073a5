package com.galrolor.peepapp.profiles;

import static org.junit.Assert.assertTrue;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

	final AppHost host = new AppHost();

	@Test
	public void followsAndBadgesOnMeAreListedAndTheCounterIsReset() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User me = server.addUser("ac1@example.com", "secret1", "Wilma", 2, 1990);
		StubServer.User ann = server.addUser("ac2@example.com", "secret1", "Yrsa", 2, 1991);
		StubServer.User bob = server.addUser("ac3@example.com", "secret1", "Zeke", 1, 1992);
		me.vip = 1;
		server.follow(ann.id, me.id);
		bob.gem = 10;
		Social.call("/profile/postBadge/", "userId=" + bob.id + "&uId=" + me.id + "&badgeId=1");
		MainActivity main = Social.signIn(host, me);
		main.showFragment(MainActivity.SCREEN_ID_ACTIVITY, null);

		assertTrue(host.runUntil(() -> Social.shows(host, "Yrsa", "Zeke", "just now"), 10));
		assertTrue(host.runUntil(() -> Social.call("/profile/getNewCount/", "userId=" + me.id).contains("\"cnt_new_feedback\":0"), 5));
	}
}
