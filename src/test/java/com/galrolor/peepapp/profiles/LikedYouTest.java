/*
 * Checks the liked-you screen. A VIP user sees who followed them, and opening the list resets
 * their new-follow counter on the server. A non-VIP user gets the VIP box over the list. A refresh
 * picks up a follower added after the first load. liked sets up the data on StubServer before each
 * sign-in.
 */
package com.galrolor.peepapp.profiles;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Fragment.LikedYouFragment;
import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LikedYouTest {

	final AppHost host = new AppHost();

	/**
	 * Adds the signed-in user with the given vip flag and a second user, Viggo, who follows them.
	 * Prefixing the email with l keeps the second address distinct from the first.
	 */
	private StubServer.User liked(String email, int vip) throws Exception {
		StubServer server = AppHost.server();
		StubServer.User me = server.addUser(email, "secret1", "Ulla", 2, 1990);
		me.vip = vip;
		StubServer.User bob = server.addUser("l" + email, "secret1", "Viggo", 1, 1992);
		server.follow(bob.id, me.id);
		return me;
	}

	@Test
	public void vipSeesWhoLikedThemAndTheCounterIsReset() throws Exception {
		StubServer.User me = liked("li1@example.com", 1);
		MainActivity main = Social.signIn(host, me);
		main.showFragment(MainActivity.SCREEN_ID_LIKED_YOU, null);

		assertTrue(host.runUntil(() -> Social.shows(host, "Viggo"), 10));
		// Polled rather than checked once, since the reset may reach the server after the list has
		// shown.
		assertTrue(host.runUntil(() -> Social.call("/profile/getNewCount/", "userId=" + me.id).contains("\"cnt_new_follow\":0"), 5));
	}

	@Test
	public void nonVipSeesTheListMaskedWithTheVipBox() throws Exception {
		StubServer.User me = liked("li2@example.com", 0);
		MainActivity main = Social.signIn(host, me);
		main.showFragment(MainActivity.SCREEN_ID_LIKED_YOU, null);

		// A vip of 0 must bring up the VIP box within the limit of 10.
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.RL_LIKEDYOU_VIP_BOX).getVisibility() == View.VISIBLE, 10));
	}

	@Test
	public void pullingDownReloadsTheList() throws Exception {
		StubServer.User me = liked("li3@example.com", 1);
		MainActivity main = Social.signIn(host, me);
		main.showFragment(MainActivity.SCREEN_ID_LIKED_YOU, null);
		assertTrue(host.runUntil(() -> Social.shows(host, "Viggo"), 10));
		// Wera starts following only after the first load, so she can appear only through the
		// refresh below.
		AppHost.server().follow(AppHost.server().addUser("wli3@example.com", "secret1", "Wera", 1, 1993).id, me.id);

		// What the pull calls once its spinner has settled (a view animation, which runs only when drawn).
		LikedYouFragment.getInstance().onRefresh();
		assertTrue(host.runUntil(() -> Social.shows(host, "Wera"), 10));
	}
}
