package com.galrolor.peepapp.photos;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Fragment.CommentFragment;
import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Photos;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	final AppHost host = new AppHost();

	/** Opens the photo in the viewer, taps its comment icon and sends text. */
	void send(StubServer.User user, Photos.Photo photo, String text) throws Exception {
		Screens.signIn(host, user);
		((MainActivity) host.activity).notifyItemAction(100, 205, String.valueOf(photo.id));
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.VP_PHOTODETAIL) != null, 5));
		ViewPager pager = (ViewPager) host.activity.findViewById(R.id.VP_PHOTODETAIL);
		assertTrue(host.runUntil(() -> pager.findViewWithTag("view0") != null, 10));
		pager.findViewWithTag("view0").findViewById(R.id.IV_LISTITEM_COMMENT).performClick();
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof CommentFragment, 5));
		((EditText) host.activity.findViewById(R.id.ET_COMMENT_TEXT)).setText(text);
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
		send(oli, AppHost.server().photos.addPhoto(oli.id, 4, Screens.png()), "  ");

		assertTrue(host.runUntil(() -> host.activity.getString(R.string.index_placeholder_put_comment)
				.equals(ShadowToast.getTextOfLatestToast()), 5));
	}

	@Test
	public void commenterWithoutPhotosIsAskedToPostOne() throws Exception {
		StubServer.User pia = AppHost.server().addUser("pia@example.com", "secret1", "Pia", 2, 1990);
		StubServer.User rex = AppHost.server().addUser("rex@example.com", "secret1", "Rex", 1, 1990);
		send(pia, AppHost.server().photos.addPhoto(rex.id, 4, Screens.png()), "Hello");

		assertTrue(host.runUntil(() -> host.activity.getFragmentManager().findFragmentByTag("DIALOG_NEED_UPLOAD_PHOPTO") != null, 10));
	}
}
