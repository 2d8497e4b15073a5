/*
 * Tests the likers list. The user opens a photo in the viewer and taps its like icon, which must
 * show LikeListFragment. A photo liked by Kim lists her name; a photo with no likes shows the
 * empty box.
 */
package com.galrolor.peepapp.photos;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Fragment.LikeListFragment;
import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Photos;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LikeListTest {

	final AppHost host = new AppHost();

	/** Opens the photo in the viewer and taps its like icon, which lists its likers. */
	void openLikers(StubServer.User user, Photos.Photo photo) throws Exception {
		Screens.signIn(host, user);
		((MainActivity) host.activity).notifyItemAction(100, 205, String.valueOf(photo.id));
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.VP_PHOTODETAIL) != null, 5));
		ViewPager pager = (ViewPager) host.activity.findViewById(R.id.VP_PHOTODETAIL);
		// The pager builds its pages later, so the test waits for the page tagged view0 before
		// tapping its like icon.
		assertTrue(host.runUntil(() -> pager.findViewWithTag("view0") != null, 10));
		pager.findViewWithTag("view0").findViewById(R.id.IV_LISTITEM_LIKE).performClick();
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof LikeListFragment, 5));
	}

	@Test
	public void likersAreListed() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User kim = server.addUser("kim@example.com", "secret1", "Kim", 2, 1990);
		StubServer.User lou = server.addUser("lou@example.com", "secret1", "Lou", 1, 1990);
		Photos.Photo photo = server.photos.addPhoto(lou.id, 4, Screens.png());
		// The like is added directly to the server's photo before the app starts, so the list can
		// only get it from the server.
		photo.likes.add(kim.id);
		openLikers(kim, photo);

		// Kim is both the viewer and the liker, and the check is that her name appears in the
		// list.
		assertTrue(host.runUntil(() -> host.texts().contains("Kim"), 10));
	}

	@Test
	public void noLikersShowsTheEmptyBox() throws Exception {
		StubServer.User max = AppHost.server().addUser("max@example.com", "secret1", "Max", 2, 1990);
		// Max's own photo, with no likes added.
		openLikers(max, AppHost.server().photos.addPhoto(max.id, 4, Screens.png()));

		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.RL_ACTIVITY_NONE_BOX).getVisibility() == View.VISIBLE, 10));
	}
}
