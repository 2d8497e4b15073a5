/*
 * Exercises the admin tools of the app against the stub server. Each test seeds users, photos or
 * comments, then signs in a fresh level 1 user by storing its id before launch. It opens a screen
 * through MainActivity's onItemSelected or notifyItemAction and drives it with taps, swipes and
 * dialog items. Results are checked both in the UI (texts, toasts, child counts) and on the
 * server, either through the mutable StubServer objects or by fetching its endpoints over HTTP
 * with get.
 */
package com.galrolor.peepapp.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.GridView;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Fragment.TimelineFragment;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.util.Preferences;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.withplay.comet.R;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Photos;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdminTest {

	final AppHost host = new AppHost();

	/** Signs in a level 1 user, whom the app treats as an admin. */
	StubServer.User signInAdmin() throws Exception {
		// System.nanoTime makes the address unique, so signInAdmin can be called in several tests
		// against the same server without clashing.
		StubServer.User admin = AppHost.server().addUser("admin" + System.nanoTime() + "@example.com", "secret12", "Ada", 2, 1985);
		admin.level = 1;
		// A stored user id at launch makes the app start signed in as that user, skipping the
		// login screen.
		Preferences.putLong("PREFERENCE_USERINFO_ID", admin.id, RuntimeEnvironment.getApplication());
		host.launch();
		assertTrue(host.runUntilShown(MainActivity.class, 15));
		return admin;
	}

	/**
	 * Fetches a stub server path over HTTP and decodes the body as UTF-8, letting tests compare
	 * raw JSON text.
	 */
	static String get(String path) throws Exception {
		return new String(new URL(AppHost.server().url() + path).openStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void photosAreApprovedAndRejectedBySwiping() throws Exception {
		StubServer.User ben = AppHost.server().addUser("ben@example.com", "secret12", "Ben", 1, 1990);
		ben.fbId = "100200";
		Photos.Photo first = AppHost.server().photos.addPhoto(ben.id, 2, new byte[] {1});
		Photos.Photo second = AppHost.server().photos.addPhoto(ben.id, 3, new byte[] {2});
		signInAdmin();
		((MainActivity) host.activity).onItemSelected(R.id.RL_SIDEBAR_LIST_ADMIN_CONFIRM);
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.CS_MATCH_VIEW) != null, 5));
		SwipeFlingAdapterView cards = host.activity.findViewById(R.id.CS_MATCH_VIEW);
		// Both photos need approving, so the card stack is expected to hold exactly two cards.
		assertTrue(host.runUntil(() -> cards.getChildCount() == 2, 10));

		cards.getTopCardListener().selectLeft();
		// A left swipe accepts the top card and a right swipe rejects it; each is confirmed by its
		// toast before the next swipe.
		assertTrue(host.runUntil(() -> "accept UserPhoto".equals(ShadowToast.getTextOfLatestToast()), 10));
		assertTrue(host.runUntil(() -> cards.getChildCount() == 1, 5));
		cards.getTopCardListener().selectRight();
		assertTrue(host.runUntil(() -> "reject UserPhoto".equals(ShadowToast.getTextOfLatestToast()), 10));
		// Once both photos are handled, the review list for these filters is empty. getInfo still
		// finds the second photo but not the first, so the accepted card was the second photo and
		// the rejected one the first.
		assertEquals("[]", get("/admin/getPhotoCertList/?gender=1&typeId=1"));
		assertTrue(get("/photo/getInfo/?photoId=" + second.id).contains("\"id\":" + second.id));
		assertEquals("[]", get("/photo/getInfo/?photoId=" + first.id));
	}

	@Test
	public void reviewFiltersChooseUploadsAndGender() throws Exception {
		StubServer.User cat = AppHost.server().addUser("cat@example.com", "secret12", "Cat", 2, 1992);
		// The only pending photo belongs to a female user, so the default filters show no card.
		AppHost.server().photos.addPhoto(cat.id, 1, new byte[] {1});
		signInAdmin();
		((MainActivity) host.activity).onItemSelected(R.id.RL_SIDEBAR_LIST_ADMIN_CONFIRM);
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.CS_MATCH_VIEW) != null, 5));
		SwipeFlingAdapterView cards = host.activity.findViewById(R.id.CS_MATCH_VIEW);
		host.runUntil(() -> false, 2);
		// The pause is needed because the test checks that nothing arrives, which cannot be
		// awaited.
		assertEquals(0, cards.getChildCount());

		host.activity.findViewById(R.id.TV_MATCH_CATEGORY_BUTTON).performClick();
		host.runUntil(() -> false, 1);
		// Picking the second upload type alone still shows nothing; only switching the gender to
		// female as well brings the one card in.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		host.runUntil(() -> false, 2);
		assertEquals(0, cards.getChildCount());
		host.activity.findViewById(R.id.TV_MATCH_GENDER_BUTTON).performClick();
		host.runUntil(() -> false, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.TV_GENDER_DIALOG_FEMALE).performClick();
		assertTrue(host.runUntil(() -> cards.getChildCount() == 1, 10));
		assertTrue(host.texts().toString().contains("Cat"));
	}

	@Test
	public void profileToolsResetBioSwitchGenderDeletePhotoAndBan() throws Exception {
		StubServer.User dan = AppHost.server().addUser("dan@example.com", "secret12", "Dan", 1, 1990);
		dan.photo = "photo/dan.jpg";
		signInAdmin();
		((MainActivity) host.activity).notifyItemAction(102, 104, String.valueOf(dan.id));
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.TV_PROFILE_ADMIN_FUNC_BIO_RESET) != null
				&& host.activity.findViewById(R.id.TV_PROFILE_ADMIN_FUNC_BIO_RESET).isShown(), 10));

		host.activity.findViewById(R.id.TV_PROFILE_ADMIN_FUNC_BIO_RESET).performClick();
		assertTrue(host.runUntil(() -> "Reset Succeed!!".equals(ShadowToast.getTextOfLatestToast()), 5));
		host.activity.findViewById(R.id.TV_PROFILE_SIMPLE_INFO_2).performClick();
		// Tapping the gender line switches the user from gender 1 to 2 on the server.
		assertTrue(host.runUntil(() -> dan.gender == 2, 5));

		host.activity.findViewById(R.id.IBTN_PROFILE_ADMIN_FUNCTION).performClick();
		host.runUntil(() -> false, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 of the admin menu clears the profile photo, which the test reads as an empty
		// path.
		assertTrue(host.runUntil(() -> dan.photo.isEmpty(), 5));
		host.activity.findViewById(R.id.IBTN_PROFILE_ADMIN_FUNCTION).performClick();
		host.runUntil(() -> false, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		host.runUntil(() -> false, 1);
		// Item 1 opens a second dialog, and its item 1 confirms the ban.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(host.runUntil(() -> dan.banned, 5));
	}

	/** Taps the menu button of the timeline's first photo and picks the item. */
	void pickFromPhotoMenu(int item) throws Exception {
		// The list is read from TimelineFragment's instance, and the first view found with the
		// menu id belongs to the top photo.
		assertTrue(host.runUntil(() -> TimelineFragment.getInstance().getListView().findViewById(R.id.IV_LISTITEM_MENU) != null, 10));
		TimelineFragment.getInstance().getListView().findViewById(R.id.IV_LISTITEM_MENU).performClick();
		host.runUntil(() -> false, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		host.runUntil(() -> false, 1);
	}

	@Test
	public void photoMenuChangesTheCategoryBansTheOwnerAndDeletesThePhoto() throws Exception {
		StubServer.User eli = AppHost.server().addUser("eli@example.com", "secret12", "Eli", 1, 1990);
		Photos.Photo photo = AppHost.server().photos.addPhoto(eli.id, 2, new byte[] {1});
		// The admin follows the owner so that the photo can show up on the admin's timeline.
		AppHost.server().follow(signInAdmin().id, eli.id);
		((MainActivity) host.activity).onItemSelected(R.id.RL_SIDEBAR_LIST_TIME_LINE);

		pickFromPhotoMenu(6);
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.GV_WRITE_CATEGORY_GRIDVIEW) != null, 5));
		GridView categories = host.activity.findViewById(R.id.GV_WRITE_CATEGORY_GRIDVIEW);
		assertTrue(host.runUntil(() -> categories.getChildCount() > 4, 5));
		// The grid is zero-based while category ids start at 1, so child 4 sets category 5 and
		// shows the name at index 4 of the category array.
		categories.getChildAt(4).findViewById(R.id.RL_WRITECATEGORY_BOX).performClick();
		assertTrue(host.runUntil(() -> photo.category == 5, 5));
		assertTrue(host.runUntil(() -> host.texts().contains(host.activity.getResources().getStringArray(R.array.category)[4]), 10));

		pickFromPhotoMenu(4);
		// The ban asks for confirmation in a further dialog, whose item 1 is picked here.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(host.runUntil(() -> eli.banned, 5));

		pickFromPhotoMenu(3);
		assertTrue(host.runUntil(() -> host.activity.getString(R.string.main_picture_del).equals(ShadowToast.getTextOfLatestToast()), 5));
		// After deletion the server's getInfo answers with an empty JSON list.
		assertEquals("[]", get("/photo/getInfo/?photoId=" + photo.id));
	}

	@Test
	public void adminDeletesAnotherUsersComment() throws Exception {
		StubServer.User fay = AppHost.server().addUser("fay@example.com", "secret12", "Fay", 2, 1990);
		Photos.Photo photo = AppHost.server().photos.addPhoto(fay.id, 4, new byte[] {1});
		AppHost.server().photos.addComment(photo.id, fay.id, "Buy followers");
		signInAdmin();
		((MainActivity) host.activity).notifyItemAction(205, 103, String.valueOf(photo.id));
		assertTrue(host.runUntil(() -> host.texts().contains("Buy followers"), 10));

		// A long press on the comment opens its menu. Item 0 then asks for confirmation, which the
		// positive button gives.
		host.activity.findViewById(R.id.RL_COMMENT_WRAPBOX).performLongClick();
		host.runUntil(() -> false, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		host.runUntil(() -> false, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.runUntil(() -> host.texts().contains(host.activity.getString(R.string.main_comment_check))
				&& !host.texts().contains("Buy followers"), 10));
		// The server's comment list for the photo is empty once the comment is deleted.
		assertEquals("[]", get("/photo/getCmtList/?photoId=" + photo.id + "&firstSeq=0"));
	}
}
