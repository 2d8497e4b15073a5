/*
 * Tests the comment screen of a photo. open signs the user in, opens the photo in the viewer,
 * waits for the pager's page tagged view0 and taps its comment icon; send then types text and taps
 * send. The cases cover a listed comment, a blank comment refused with a toast, a commenter with
 * no photos asked to upload one, and twelve comments all listed. They also cover the long-press
 * menu: Delete for one's own comment and Report for another user's, each confirmed with OK.
 */
package com.galrolor.peepapp.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Fragment.CommentFragment;
import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Photos;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	final AppHost host = new AppHost();

	/** Opens the photo in the viewer and taps its comment icon. */
	void open(StubServer.User user, Photos.Photo photo) throws Exception {
		Screens.signIn(host, user);
		((MainActivity) host.activity).notifyItemAction(100, 205, String.valueOf(photo.id));
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.VP_PHOTODETAIL) != null, 5));
		ViewPager pager = (ViewPager) host.activity.findViewById(R.id.VP_PHOTODETAIL);
		// The pager builds its pages later than the pager itself, so the test waits for the tagged
		// page before reaching into it.
		assertTrue(host.runUntil(() -> pager.findViewWithTag("view0") != null, 10));
		pager.findViewWithTag("view0").findViewById(R.id.IV_LISTITEM_COMMENT).performClick();
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof CommentFragment, 5));
	}

	/** Opens the photo's comments and sends text. */
	void send(StubServer.User user, Photos.Photo photo, String text) throws Exception {
		open(user, photo);
		((EditText) host.activity.findViewById(R.id.ET_COMMENT_TEXT)).setText(text);
		// Each test waits in its own way for the result of the send click.
		host.activity.findViewById(R.id.IV_COMMENT_SEND).performClick();
	}

	@Test
	public void sentCommentIsListed() throws Exception {
		StubServer.User nia = AppHost.server().addUser("nia@example.com", "secret1", "Nia", 2, 1990);
		send(nia, AppHost.server().photos.addPhoto(nia.id, 4, Screens.png()), "Nice light");

		assertTrue(host.runUntil(() -> host.texts().contains("Nice light"), 10));
	}

	@Test
	public void emptyCommentIsRefused() throws Exception {
		StubServer.User oli = AppHost.server().addUser("oli@example.com", "secret1", "Oli", 2, 1990);
		// Two spaces only; the app treats this as empty and shows the comment placeholder text as
		// a toast.
		send(oli, AppHost.server().photos.addPhoto(oli.id, 4, Screens.png()), "  ");

		assertTrue(host.runUntil(() -> host.activity.getString(R.string.index_placeholder_put_comment)
				.equals(ShadowToast.getTextOfLatestToast()), 5));
	}

	@Test
	public void commenterWithoutPhotosIsAskedToPostOne() throws Exception {
		StubServer.User pia = AppHost.server().addUser("pia@example.com", "secret1", "Pia", 2, 1990);
		StubServer.User rex = AppHost.server().addUser("rex@example.com", "secret1", "Rex", 1, 1990);
		// Pia has no photo of her own and comments on Rex's, which must bring up the upload
		// dialog, found by its fragment tag spelled as it stands.
		send(pia, AppHost.server().photos.addPhoto(rex.id, 4, Screens.png()), "Hello");

		assertTrue(host.runUntil(() -> host.activity.getFragmentManager().findFragmentByTag("DIALOG_NEED_UPLOAD_PHOPTO") != null, 10));
	}

	/** Long-presses the row of the comment text; the menu it opens. */
	AlertDialog menu(String text) throws Exception {
		// Rows exist only once the text is shown, so this wait comes before walking the list's
		// children.
		assertTrue(host.runUntil(() -> host.texts().contains(text), 10));
		ListView list = host.activity.findViewById(R.id.LV_COMMENT_LISTVIEW);
		// Only laid-out children are searched, and every row with equal text is long-pressed, not
		// just the first.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (text.equals(((TextView) row.findViewById(R.id.TV_COMMENT_ITEM_COMMENT)).getText().toString())) {
				row.findViewById(R.id.RL_COMMENT_WRAPBOX).performLongClick();
			}
		}
		host.runUntil(() -> false, 1);
		// Returns the latest dialog, whichever code opened it.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks the menu's item, then OK in the confirmation it asks. */
	void pickAndConfirm(AlertDialog menu, int item) throws Exception {
		shadowOf(menu).clickOnItem(item);
		// A second lets the confirmation dialog open before its OK is taken from the latest
		// dialog.
		host.runUntil(() -> false, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void commentsPageOnToTheNewest() throws Exception {
		StubServer.User sam = AppHost.server().addUser("sam@example.com", "secret1", "Sam", 1, 1990);
		Photos.Photo photo = AppHost.server().photos.addPhoto(sam.id, 4, Screens.png());
		// Twelve comments, Comment 1 to Comment 12, all by the photo's owner.
		for (int i = 1; i <= 12; i++) {
			AppHost.server().photos.addComment(photo.id, sam.id, "Comment " + i);
		}
		open(sam, photo);

		assertTrue(host.runUntil(() -> host.texts().contains("Comment 12"), 10));
		// All twelve must end up in the adapter once the newest is shown.
		assertEquals(12, ((ListView) host.activity.findViewById(R.id.LV_COMMENT_LISTVIEW)).getAdapter().getCount());
	}

	@Test
	public void ownCommentIsDeletedFromItsMenu() throws Exception {
		StubServer.User uma = AppHost.server().addUser("uma@example.com", "secret1", "Uma", 2, 1990);
		Photos.Photo photo = AppHost.server().photos.addPhoto(uma.id, 4, Screens.png());
		AppHost.server().photos.addComment(photo.id, uma.id, "Too dark");
		open(uma, photo);
		AlertDialog menu = menu("Too dark");
		// The comment's author, who also owns the photo, is offered only Delete.
		assertEquals("[Delete]", Arrays.toString(shadowOf(menu).getItems()));

		pickAndConfirm(menu, 0);
		assertTrue(host.runUntil(() -> host.texts().contains(host.activity.getString(R.string.main_comment_check))
				&& !host.texts().contains("Too dark"), 10));
	}

	@Test
	public void anotherUsersCommentCanOnlyBeReported() throws Exception {
		StubServer.User vic = AppHost.server().addUser("vic@example.com", "secret1", "Vic", 2, 1990);
		StubServer.User wes = AppHost.server().addUser("wes@example.com", "secret1", "Wes", 1, 1990);
		Photos.Photo photo = AppHost.server().photos.addPhoto(vic.id, 4, Screens.png());
		long comment = AppHost.server().photos.addComment(photo.id, wes.id, "Buy followers").getLong("id");
		open(vic, photo);
		AlertDialog menu = menu("Buy followers");
		// Vic owns the photo but Wes wrote the comment, so the menu offers only Report.
		assertEquals("[Report]", Arrays.toString(shadowOf(menu).getItems()));

		pickAndConfirm(menu, 0);
		assertTrue(host.runUntil(() -> host.activity.getString(R.string.main_report_ok).equals(ShadowToast.getTextOfLatestToast()), 10));
		// The server records the report with the comment's id and the reporting user, Vic.
		assertEquals(comment, AppHost.server().photos.reports.get(0).commentId);
		assertEquals(vic.id, AppHost.server().photos.reports.get(0).userId);
	}
}
