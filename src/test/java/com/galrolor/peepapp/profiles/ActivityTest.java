/*
 * Fills the stub server with follows, a badge, likes and a comment aimed at one user, signs her in
 * through Social and opens the activity screen with showFragment. The tests check the listed rows
 * and that opening the screen resets the new-feedback count. They also check where row taps lead
 * and that a non-VIP user sees a mutual follow without the other user's name. row finds a laid-out
 * list row by its sentence.
 */
package com.galrolor.peepapp.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Fragment.LikedMainFragment;
import com.galrolor.peepapp.Fragment.PhotoDetailFragment;
import com.galrolor.peepapp.Fragment.ProfileFragment;
import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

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
		// In the last test vip is not set and the mutual follow hides the name; here both names
		// must show.
		me.vip = 1;
		server.follow(ann.id, me.id);
		// Follows in both directions, the case the last test lists as a match.
		server.follow(me.id, ann.id);
		// Zeke is given gems before the badge call is made on his behalf.
		bob.gem = 10;
		Social.call("/profile/postBadge/", "userId=" + bob.id + "&uId=" + me.id + "&badgeId=1");
		MainActivity main = Social.signIn(host, me);
		main.showFragment(MainActivity.SCREEN_ID_ACTIVITY, null);

		assertTrue(host.runUntil(() -> Social.shows(host, "Yrsa", "Zeke", "just now"), 10));
		// Opening the screen must bring the server's cnt_new_feedback to 0.
		assertTrue(host.runUntil(() -> Social.call("/profile/getNewCount/", "userId=" + me.id).contains("\"cnt_new_feedback\":0"), 5));
	}

	/** The row whose sentence contains text. */
	private View row(String text) {
		ListView list = host.activity.findViewById(R.id.LV_ACTIVITY_LISTVIEW);
		// Only laid-out children are searched, so the row must be on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.TV_FEEDBACK_COMMENT)).getText().toString().contains(text)) {
				return list.getChildAt(i);
			}
		}
		// Fails the test rather than returning null when no row matches.
		throw new AssertionError("no row with " + text);
	}

	@Test
	public void likesAndCommentsOnMyPhotosOpenThePhotoAndTheUser() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User me = server.addUser("ac4@example.com", "secret1", "Agda", 2, 1990);
		StubServer.User ann = server.addUser("ac5@example.com", "secret1", "Bodil", 2, 1991);
		StubServer.User bob = server.addUser("ac6@example.com", "secret1", "Cecil", 1, 1992);
		long photo = server.photos.addPhoto(me.id, 1, new byte[] {1}).id;
		server.photos.addPhoto(bob.id, 2, new byte[] {1});
		// Bodil likes and Cecil comments on Agda's photo before she signs in.
		Social.call("/photo/postLike/", "photoId=" + photo + "&userId=" + ann.id);
		Social.call("/photo/postCmt/", "photoId=" + photo + "&userId=" + bob.id + "&cmtTxt=Nice");
		MainActivity main = Social.signIn(host, me);
		main.showFragment(MainActivity.SCREEN_ID_ACTIVITY, null);

		assertTrue(host.runUntil(() -> Social.shows(host, "Bodil liked your photo in Fashion.", "Cecil commented on your photo."), 10));
		// A comment row's box opens the photo detail.
		row("Cecil").findViewById(R.id.RL_FEEDBACK_COMMENT_BOX).performClick();
		assertTrue(host.runUntil(() -> Social.showing(host, PhotoDetailFragment.class), 5));
		// Back returns to the activity list, which shows the like row again.
		main.onBackPressed();
		assertTrue(host.runUntil(() -> Social.shows(host, "Bodil liked"), 5));
		// A row's profile image opens that user's profile.
		row("Bodil").findViewById(R.id.IV_FEEDBACK_PROFILE).performClick();
		assertTrue(host.runUntil(() -> Social.showing(host, ProfileFragment.class) && host.texts().contains("Bodil"), 10));
	}

	@Test
	public void aMatchHidesWhoFromANonVipUser() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User me = server.addUser("ac7@example.com", "secret1", "Dagny", 2, 1990);
		StubServer.User ann = server.addUser("ac8@example.com", "secret1", "Edvin", 1, 1991);
		server.follow(ann.id, me.id);
		server.follow(me.id, ann.id);
		// A follow not returned is no match.
		server.follow(server.addUser("ac9@example.com", "secret1", "Frode", 1, 1991).id, me.id);
		MainActivity main = Social.signIn(host, me);
		main.showFragment(MainActivity.SCREEN_ID_ACTIVITY, null);

		assertTrue(host.runUntil(() -> Social.shows(host, "Someone liked you back"), 10));
		// The match row never names Edvin.
		assertTrue(!Social.shows(host, "Edvin"));
		// A single row: Frode's one-way follow makes none.
		assertEquals(1, ((ListView) host.activity.findViewById(R.id.LV_ACTIVITY_LISTVIEW)).getAdapter().getCount());
		row("Someone").findViewById(R.id.IV_FEEDBACK_PROFILE).performClick();
		// The hidden match row leads to the liked screen instead of a profile.
		assertTrue(host.runUntil(() -> Social.showing(host, LikedMainFragment.class), 5));
	}
}
