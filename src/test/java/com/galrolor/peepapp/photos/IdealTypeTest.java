/*
 * Tests the ideal type screen, a grid of twelve category cells opened from the drawer. A liked
 * photo shows as the first cell's photo, and a cell opens the liked photos in a sub grid. An empty
 * cell asks the user to choose, and cancelling keeps the screen. Sharing posts the grid to
 * Facebook and leaves its image on the stub server. The Facebook account property and the active
 * session are reset after each test.
 */
package com.galrolor.peepapp.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;

import com.facebook.Session;
import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.Fragment.CategorySubFragment;
import com.galrolor.peepapp.Fragment.IdealTypeFragment;
import com.withplay.comet.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Photos;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IdealTypeTest {

	final AppHost host = new AppHost();

	@After
	public void signOutOfFacebook() {
		// The property and the static active session would otherwise carry over into the next
		// test.
		System.clearProperty("facebook.account");
		Session.setActiveSession(null);
	}

	/** The drawer's ideal type grid, once its twelve category cells are laid out. */
	private GridView openIdealType(StubServer.User user) throws Exception {
		Screens.open(host, user, R.id.RL_SIDEBAR_LIST_IDEALTYPE, IdealTypeFragment.class);
		GridView grid = (GridView) host.activity.findViewById(R.id.GV_CATEGORY_MAIN_GRIDVIEW);
		// The first item must be loaded and all twelve cells laid out before any cell is clicked.
		assertTrue(host.runUntil(() -> grid.getAdapter().getItem(0) != null && grid.getChildCount() == 12, 10));
		return grid;
	}

	@Test
	public void likedPhotosFillTheirCategoriesAndOpenTheLikedList() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User kim = server.addUser("kim@example.com", "secret1", "Kim", 2, 1990);
		StubServer.User lou = server.addUser("lou@example.com", "secret1", "Lou", 1, 1990);
		// Two photos by Lou in category 4, only the first of them liked by Kim.
		Photos.Photo liked = server.photos.addPhoto(lou.id, 4, Screens.png());
		server.photos.addPhoto(lou.id, 4, Screens.png());
		liked.likes.add(kim.id);
		GridView grid = openIdealType(kim);

		assertEquals(liked.id, ((PhotoInfo) grid.getAdapter().getItem(0)).photoId);
		// The cell at index 3 must open a sub grid listing only the liked photo, not Lou's other
		// one.
		grid.getChildAt(3).findViewById(R.id.RL_GRIDVIEW_BOX).performClick();
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof CategorySubFragment, 5));
		GridView likedList = (GridView) host.activity.findViewById(R.id.GV_CATEGORY_SUB_GRIDVIEW);
		assertTrue(host.runUntil(() -> likedList.getCount() == 1 && ((PhotoInfo) likedList.getAdapter().getItem(0)).photoId == liked.id, 10));
	}

	/** Its OK leads to the category grid (the categories' job); cancelled, the screen stays and asks again. */
	@Test
	public void anEmptyCategoryAsksToChooseOne() throws Exception {
		// A fresh user has liked nothing, so the cells clicked here are empty.
		GridView grid = openIdealType(AppHost.server().addUser("max@example.com", "secret1", "Max", 2, 1990));
		String ask = host.activity.getString(R.string.ideal_not);
		grid.getChildAt(0).findViewById(R.id.RL_GRIDVIEW_BOX).performClick();

		assertTrue(host.runUntil(() -> host.texts().contains(ask), 5));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(host.runUntil(() -> !host.texts().contains(ask), 5));
		assertTrue(Screens.shown(host) instanceof IdealTypeFragment);
		grid.getChildAt(1).findViewById(R.id.RL_GRIDVIEW_BOX).performClick();
		assertTrue(host.runUntil(() -> host.texts().contains(ask), 5));
	}

	@Test
	public void sharingUploadsTheGridAndPostsItOnFacebook() throws Exception {
		// The account is given as id, name and email, set before the share and cleared in
		// signOutOfFacebook.
		System.setProperty("facebook.account", "fb3002,Ann,ann@example.com");
		StubServer.User ann = AppHost.server().addUser("ann@example.com", "secret1", "Ann", 2, 1990);
		openIdealType(ann);
		host.activity.findViewById(R.id.BTN_CATEGORY_MAIN_SHARE).performClick();

		String shared = host.activity.getString(R.string.main_facebook_share_ok);
		assertTrue(host.runUntil(() -> shared.equals(ShadowToast.getTextOfLatestToast()), 10));
		// The server keeps the name of the image it stored for Ann, and fetching that image must
		// answer 200.
		URL image = new URL(AppHost.server().url() + "/images/" + AppHost.server().photos.idealImages.get(ann.id));
		assertEquals(200, ((HttpURLConnection) image.openConnection()).getResponseCode());
	}
}
