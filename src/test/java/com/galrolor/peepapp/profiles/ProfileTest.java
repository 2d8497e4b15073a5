/*
 * Opens another user's profile through MainActivity and checks both what the screen shows and what
 * reaches StubServer. It covers the counts and the visit record, following and unfollowing from
 * the follower button, and reporting the shown photo. Each test seeds users, follows, badges or
 * photos on the server before sign-in. It then taps the profile views and reads the server back
 * through Social.call or its collections.
 */
package com.galrolor.peepapp.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	final AppHost host = new AppHost();

	@Test
	public void anotherUsersProfileShowsCountsAndBadgesAndRecordsTheVisit() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User me = server.addUser("pr1@example.com", "secret1", "Ines", 2, 1990);
		StubServer.User ann = server.addUser("pr2@example.com", "secret1", "Jonna", 2, 1991);
		StubServer.User bob = server.addUser("pr3@example.com", "secret1", "Kalle", 1, 1992);
		server.follow(ann.id, bob.id);
		ann.gem = 50;
		// Jonna, who has 50 gems and follows Kalle, posts badge 2 to him, so his profile has one
		// follower and one badge.
		Social.call("/profile/postBadge/", "userId=" + ann.id + "&uId=" + bob.id + "&badgeId=2");
		MainActivity main = Social.signIn(host, me);

		main.notifyItemAction(102, 104, String.valueOf(bob.id));
		assertTrue(host.runUntil(() -> host.texts().contains("Kalle"), 10));
		// contains needs a text equal to 1, so some count on screen must read exactly one.
		assertTrue(host.texts().contains("1"));
		// Opening the profile alone must add Ines to Kalle's visitors.
		assertTrue(Social.call("/profile/getVisitorList/", "userId=" + bob.id).contains("Ines"));
	}

	@Test
	public void followThenUnfollowUpdatesTheCount() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User me = server.addUser("pr4@example.com", "secret1", "Lotta", 2, 1990);
		StubServer.User bob = server.addUser("pr5@example.com", "secret1", "Mats", 1, 1992);
		me.photo = "profile/me.jpg";
		MainActivity main = Social.signIn(host, me);
		main.notifyItemAction(102, 104, String.valueOf(bob.id));
		assertTrue(host.runUntil(() -> host.texts().contains("Mats"), 10));

		// The first tap on the follower button follows Mats. The server's list with listId 1 for
		// him must then contain Lotta.
		host.activity.findViewById(R.id.LL_PROFILE_FOLLOWER).performClick();
		assertTrue(host.runUntil(() -> Social.call("/profile/getFollowList/", "listId=1&userId=" + bob.id).contains("Lotta"), 10));
		TextView count = host.activity.findViewById(R.id.TV_PROFILE_FOLLOWER_COUNT);
		assertTrue(host.runUntil(() -> count.getText().toString().equals("1"), 5));
		// Lets the follow's remaining work run for the full 3 before the second tap, which
		// unfollows and brings the count back to 0.
		host.runUntil(() -> false, 3);
		host.activity.findViewById(R.id.LL_PROFILE_FOLLOWER).performClick();
		assertTrue(host.runUntil(() -> count.getText().toString().equals("0"), 5));
	}

	@Test
	public void theShownPhotoIsReportedFromTheProfile() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User me = server.addUser("pr6@example.com", "secret1", "Nora", 2, 1990);
		StubServer.User bob = server.addUser("pr7@example.com", "secret1", "Olle", 1, 1992);
		// Olle has one photo, so the pager must hold exactly one page before the report button is
		// tapped.
		long photoId = server.photos.addPhoto(bob.id, 4, new byte[] {1}).id;
		MainActivity main = Social.signIn(host, me);
		main.notifyItemAction(102, 104, String.valueOf(bob.id));
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.VP_PROFILE_PHOTO) != null
				&& ((ViewPager) host.activity.findViewById(R.id.VP_PROFILE_PHOTO)).getAdapter().getCount() == 1, 10));

		host.activity.findViewById(R.id.IBTN_PROFILE_PHOTO_REPORT).performClick();
		// The unchecked wait gives the confirmation dialog time to appear before its positive
		// button is pressed.
		host.runUntil(() -> false, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Success is the report-ok string as the latest toast, and the first stored report naming
		// the photo's id.
		assertTrue(host.runUntil(() -> host.activity.getString(R.string.main_report_ok).equals(ShadowToast.getTextOfLatestToast()), 10));
		assertEquals(photoId, server.photos.reports.get(0).photoId);
	}
}
