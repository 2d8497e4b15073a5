/*
 * Exercises the menu on a timeline photo: it opens a user's timeline, taps the first photo's menu
 * button, picks an item by position from the alert dialog, then checks the toast and the server.
 * For the owner, item 1 deletes the photo. For another user, item 1 reports it, and a second
 * report is refused. For a user with level 1, item 5 saves the image to external storage.
 */
package com.galrolor.peepapp.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Fragment.TimelineFragment;
import com.withplay.comet.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Photos;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest {

	final AppHost host = new AppHost();
	/**
	 * Set by open and read by pick, so pick needs open to have run first.
	 */
	TimelineFragment timeline;

	/** Opens the user's timeline and waits for its first photo. */
	void open(StubServer.User user) throws Exception {
		timeline = TimelineTest.openTimeline(host, user);
		// The menu button exists only once a photo row is laid out, so this waits up to 10 for the
		// first one.
		assertTrue(host.runUntil(() -> timeline.getListView().findViewById(R.id.IV_LISTITEM_MENU) != null, 10));
	}

	/** Taps the first photo's menu button and picks the item. */
	void pick(int item) throws Exception {
		// findViewById returns the first match in the list, which is the first laid-out row's
		// menu.
		timeline.getListView().findViewById(R.id.IV_LISTITEM_MENU).performClick();
		// The condition never holds, so this only gives the app its whole limit of 1 to show the
		// dialog; the result is ignored.
		host.runUntil(() -> false, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// The same wait again lets the picked item's work run before the caller checks it.
		host.runUntil(() -> false, 1);
	}

	void toast(int text) throws Exception {
		// The latest toast's text is the failure message, so a failure shows what appeared
		// instead.
		assertTrue(ShadowToast.getTextOfLatestToast(),
				host.runUntil(() -> host.activity.getString(text).equals(ShadowToast.getTextOfLatestToast()), 10));
	}

	@Test
	public void ownPhotoIsDeletedFromTheTimeline() throws Exception {
		StubServer.User xia = AppHost.server().addUser("xia@example.com", "secret1", "Xia", 2, 1990);
		AppHost.server().photos.addPhoto(xia.id, 4, Screens.png());
		open(xia);
		pick(1);

		toast(R.string.main_picture_del);
		// With its only photo deleted, the timeline shows its empty box.
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.RL_TIMELINE_NONE_BOX).isShown(), 5));
	}

	@Test
	public void anotherUsersPhotoIsReportedOnce() throws Exception {
		StubServer.User yan = AppHost.server().addUser("yan@example.com", "secret1", "Yan", 1, 1990);
		StubServer.User zoe = AppHost.server().addUser("zoe@example.com", "secret1", "Zoe", 2, 1990);
		// Yan follows Zoe, so that Zoe's photo reaches Yan's timeline.
		AppHost.server().follow(yan.id, zoe.id);
		Photos.Photo photo = AppHost.server().photos.addPhoto(zoe.id, 4, Screens.png());
		open(yan);

		pick(1);
		// Item 1 opens a confirmation, and its positive button sends the report.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast(R.string.main_report_ok);
		pick(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast(R.string.main_report_again);
		// The second confirmed report gets the "again" toast, and the server still holds a single
		// report, for this photo.
		assertEquals(1, AppHost.server().photos.reports.size());
		assertEquals(photo.id, AppHost.server().photos.reports.get(0).photoId);
	}

	@Test
	public void adminSavesTheImageToTheDevice() throws Exception {
		StubServer.User ada = AppHost.server().addUser("ada@example.com", "secret1", "Ada", 2, 1990);
		// With level set to 1, the menu holds an item at position 5 that saves the image.
		ada.level = 1;
		AppHost.server().photos.addPhoto(ada.id, 4, Screens.png());
		open(ada);
		pick(5);

		assertTrue(host.runUntil(() -> "Downloading Completed".equals(ShadowToast.getTextOfLatestToast()), 10));
		// The file goes under the PEEP folder of external storage, and exactly one non-empty file
		// must be there.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "PEEP").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
	}
}
