/*
 * Walks the post flow through the real screens and Robolectric's activity shadows: the timeline's
 * post button, the guide dialog, the category grid, the photo screen with its camera or gallery
 * intent, the crop screen, and the caption screen that uploads. Started intents are taken from the
 * application's queue one at a time, opened as activities, and their results fed back to the
 * caller by hand, so helpers must run in the order the app starts them. Tests check where a posted
 * photo appears, the caption byte limit, sharing for a Facebook-linked user, a profile photo from
 * the gallery, a cancelled pick and the choice of post kind.
 */
package com.galrolor.peepapp.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.Session;
import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.PhotoActivity;
import com.galrolor.peepapp.Fragment.ChooseCategoryFragment;
import com.galrolor.peepapp.Fragment.PostPhotoFragment;
import com.galrolor.peepapp.Fragment.PostPreChoiceFragment;
import com.galrolor.peepapp.Fragment.ProfileFragment;
import com.galrolor.peepapp.Fragment.TimelineFragment;
import com.galrolor.peepapp.ImageCroper.CropImage;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Photos;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PostPhotoTest {

	final AppHost host = new AppHost();

	@After
	public void signOutOfFacebook() {
		System.clearProperty("facebook.account");
		Session.setActiveSession(null);
	}

	/** Android's part: the intent the app has just started an activity with. */
	private static Intent started() {
		// Each call removes the intent from the queue, so a second call without a new start
		// returns the next one or null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Android's part: the activity the app has just started for a result, opened. */
	private static <T extends Activity> T open(Class<T> type) {
		// Built from the intent the app started, so the activity sees the same extras; setup
		// drives it through create, start and resume.
		return Robolectric.buildActivity(type, started()).setup().get();
	}

	/** Android's part: a finished activity's result handed back to the activity that started it. */
	private static void returnResult(Activity caller, Activity done) {
		// Only a finishing activity has a result to hand back.
		assertTrue(done.isFinishing());
		// The original intent lets the shadow find the request code the caller used, so the
		// caller's onActivityResult gets that code.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** The crop screen opened by the photo screen, taken as it is. */
	private static void crop(PhotoActivity photo) {
		CropImage crop = open(CropImage.class);
		ArrayList<View> ok = new ArrayList<View>();
		// The OK button is found by the platform's ok text, not by an id, and the first match is
		// tapped.
		crop.getWindow().getDecorView().findViewsWithText(ok, crop.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		returnResult(photo, crop);
	}

	/** The photo screen for the photo menu's item: a gallery pick answered with a content Uri of a PNG, or cancelled. */
	private PhotoActivity pickFromGallery(boolean chosen) {
		// Item 0 of the photo menu is the gallery choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		PhotoActivity photo = open(PhotoActivity.class);
		Intent pick = started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The shadow resolver serves the PNG bytes for this Uri, so the photo screen reads a real
		// image from it.
		Uri image = Uri.parse("content://com.google.android.apps.photos.contentprovider/-1/1/picked.png");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(image, new ByteArrayInputStream(Screens.png()));
		// The pick is answered as the gallery would; on cancel the Uri is still attached, but the
		// result code is RESULT_CANCELED.
		shadowOf(photo).receiveResult(pick, chosen ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent().setData(image));
		// Only a chosen image reaches the crop screen.
		if (chosen) {
			crop(photo);
		}
		return photo;
	}

	/** A first post from the timeline: the guide, a category, a camera shot (a PNG), the crop; then the caption screen. */
	private void postScreen(StubServer.User user, int category) throws Exception {
		TimelineTest.openTimeline(host, user);
		MainActivity main = (MainActivity) host.activity;
		main.findViewById(R.id.IV_TIMELINE_POST).performClick();
		// The guide dialog is tagged "dialog", and its start-post button leads to the category
		// grid.
		assertTrue(host.runUntil(() -> main.getFragmentManager().findFragmentByTag("dialog") != null, 5));
		((DialogFragment) main.getFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.TV_WRITE_POPUP_STARTPOST).performClick();
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof ChooseCategoryFragment, 5));
		((GridView) main.findViewById(R.id.GV_WRITE_CATEGORY_GRIDVIEW)).getChildAt(category).performClick();
		// Tapping a category cell starts the photo screen, which in turn starts the camera intent
		// read next.
		PhotoActivity photo = open(PhotoActivity.class);
		Intent shot = started();
		// Plays the camera: the PNG is written to the file named by EXTRA_OUTPUT and the result
		// carries no data, so the photo screen must read the image from that file.
		Files.write(Paths.get(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Screens.png());
		shadowOf(photo).receiveResult(shot, Activity.RESULT_OK, null);
		crop(photo);
		// The photo screen's result goes to the main activity, which then shows the caption
		// screen.
		returnResult(main, photo);
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof PostPhotoFragment, 5));
	}

	@Test
	public void postedPhotoShowsOnTheProfileAndInTheTimeline() throws Exception {
		StubServer.User ann = AppHost.server().addUser("post1@example.com", "secret1", "Ann", 2, 1990);
		postScreen(ann, 2);

		((EditText) host.activity.findViewById(R.id.ET_POSTMESSAGE_TEXT)).setText("At the beach");
		host.activity.findViewById(R.id.IB_ACTIONBAR_POST_OK).performClick();
		// After posting, the app lands on the profile with its photo area visible.
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof ProfileFragment
				&& host.activity.findViewById(R.id.RL_PROFILE_PHOTO_LAYOUT).getVisibility() == View.VISIBLE, 10));
		((MainActivity) host.activity).onItemSelected(R.id.RL_SIDEBAR_LIST_TIME_LINE);
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof TimelineFragment && host.texts().stream().anyMatch(t -> t.contains("Ann,")), 10));
		// The posted row carries the text "Body shot", shown for the category picked at cell 2.
		assertTrue(host.texts().contains("Body shot"));
		// Only one photo exists on the server, so the first value is the posted one.
		Photos.Photo posted = AppHost.server().photos.photos.values().iterator().next();
		assertEquals("At the beach", posted.caption);
	}

	@Test
	public void captionIsCutToTwoHundredBytes() throws Exception {
		postScreen(AppHost.server().addUser("post2@example.com", "secret1", "Bea", 2, 1990), 0);
		EditText caption = host.activity.findViewById(R.id.ET_POSTMESSAGE_TEXT);

		// A hundred copies of one character, then a different 101st character.
		caption.setText("\uAC00".repeat(100) + "\uB098");
		// Each character counts as two bytes here: 100 of them fill the 200, so the 101st is
		// dropped and the counter reads 200/200.
		assertEquals("\uAC00".repeat(100), caption.getText().toString());
		assertEquals("200/200", ((TextView) host.activity.findViewById(R.id.TV_POSTMESSAGE_REMAINBYTE)).getText().toString());
	}

	@Test
	public void facebookLinkedUserSharesThePostedPhoto() throws Exception {
		StubServer.User cid = AppHost.server().addUser("post3@example.com", "secret1", "Cid", 1, 1990);
		cid.fbId = "fb3003";
		// The property names the Facebook account as id, name and address, with the id matching
		// the fbId set on Cid.
		System.setProperty("facebook.account", "fb3003,Cid,post3@example.com");
		postScreen(cid, 0);

		// Posts with an empty caption.
		host.activity.findViewById(R.id.IB_ACTIONBAR_POST_OK).performClick();
		String shared = host.activity.getString(R.string.main_facebook_share_ok);
		assertTrue(host.runUntil(() -> host.texts().contains(shared), 10));
	}

	@Test
	public void profilePhotoIsUploadedFromTheGallery() throws Exception {
		StubServer.User dan = AppHost.server().addUser("post4@example.com", "secret1", "Dan", 1, 1990);
		MainActivity main = host.signIn(dan);
		// Codes 102 and 104 with Dan's own id open his profile screen.
		main.notifyItemAction(102, 104, String.valueOf(dan.id));
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof ProfileFragment, 5));

		main.findViewById(R.id.IV_PROFILE_PROFILE_PHOTO).performClick();
		PhotoActivity photo = pickFromGallery(true);
		// Waits up to 10 for the photo screen to finish after the crop.
		assertTrue(host.runUntil(photo::isFinishing, 10));
		returnResult(main, photo);
		// The server now serves an image at Dan's profile photo path, and it decodes as a bitmap.
		try (InputStream image = new URL(AppHost.server().url() + "/images/" + dan.photo).openStream()) {
			assertNotNull(BitmapFactory.decodeStream(image));
		}
		// A profile photo is not a posted photo, so the server's photo store stays empty.
		assertTrue(AppHost.server().photos.photos.isEmpty());
	}

	@Test
	public void noImageChosenPostsNothing() throws Exception {
		// With this preference true, the post button opens the photo menu at once, without the
		// guide dialog that postScreen goes through.
		Preferences.putBoolean("PREFERENCE_ISSHOW_WRITEPOPUP", true, RuntimeEnvironment.getApplication());
		TimelineTest.openTimeline(host, AppHost.server().addUser("post5@example.com", "secret1", "Eva", 2, 1990));
		MainActivity main = (MainActivity) host.activity;

		main.findViewById(R.id.IV_TIMELINE_POST).performClick();
		PhotoActivity photo = pickFromGallery(false);
		returnResult(main, photo);
		// Gives the app 1 to react; the screen must still be the timeline.
		host.runUntil(() -> false, 1);
		assertTrue(Screens.shown(host) instanceof TimelineFragment);
		assertTrue(AppHost.server().photos.photos.isEmpty());
	}

	@Test
	public void kindChoiceOpensDailyPhotosOrCategories() throws Exception {
		MainActivity main = host.signIn(AppHost.server().addUser("post6@example.com", "secret1", "Fay", 2, 1990));
		// Nothing opens the kind choice in the app, so the host's showFragment does.
		main.showFragment(MainActivity.SCREEN_ID_POST_PRE_CHOICE, null);
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof PostPreChoiceFragment, 5));

		main.findViewById(R.id.RL_POST_PRE_CHOICE_DAILY_PHOTOS).performClick();
		Intent daily = started();
		assertEquals(PhotoActivity.class.getName(), daily.getComponent().getClassName());
		// Daily photos opens the photo screen directly with category 98, not the category grid.
		assertEquals(98, daily.getIntExtra("BUNDLE_WRITE_CATEGORY", -1));
		// The started intent is only inspected, not opened; the wait lets the app settle before
		// the second tap.
		host.runUntil(() -> false, 2);
		main.findViewById(R.id.RL_POST_PRE_CHOICE_BODY_SHOT).performClick();
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof ChooseCategoryFragment, 5));
	}
}
