/*
 * Opens one of a user's three photos from a notification and checks the detail pager. The pager
 * holds all three of the owner's photos with the opened one current. Each page names the owner
 * with an age, only the opened page shows a time, and the owner box leads to the owner's profile.
 */
package com.galrolor.peepapp.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.Fragment.ProfileFragment;
import com.withplay.comet.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Photos;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

	final AppHost host = new AppHost();

	@Test
	public void photoOpensAmongItsOwnersPhotos() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User ava = server.addUser("ava@example.com", "secret1", "Ava", 2, 1990);
		StubServer.User ben = server.addUser("ben@example.com", "secret1", "Ben", 1, 1990);
		server.photos.addPhoto(ben.id, 4, Screens.png());
		// The middle of Ben's three photos, so the pager must land on index 1 rather than on the
		// first or last page.
		Photos.Photo shown = server.photos.addPhoto(ben.id, 4, Screens.png());
		server.photos.addPhoto(ben.id, 4, Screens.png());
		Screens.signIn(host, ava);

		((MainActivity) host.activity).notifyItemAction(100, 205, String.valueOf(shown.id));
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.VP_PHOTODETAIL) != null, 5));
		ViewPager pager = (ViewPager) host.activity.findViewById(R.id.VP_PHOTODETAIL);
		// Count and current item are polled together within 10, since pages are read only once the
		// adapter is filled and the pager has moved to the opened photo.
		assertTrue(host.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3
				&& pager.getCurrentItem() == 1, 10));

		// Every page names the owner; the opened one also its time, the others, without a date, none.
		// Its user box opens the owner.
		for (int i = 0; i < 3; i++) {
			// Pages are found by the tags "view0" to "view2"; findViewWithTag finds only pages the
			// pager has already created.
			TextView name = pager.findViewWithTag("view" + i).findViewById(R.id.TV_LISTITEM_USER_NAME);
			// The text starts with the left-to-right mark, and the age is the current year minus
			// the 1990 birth year, so in year Y it reads "Ben, " followed by Y minus 1990.
			assertEquals("\u200eBen, " + (Calendar.getInstance().get(Calendar.YEAR) - 1990), name.getText().toString());
			TextView time = pager.findViewWithTag("view" + i).findViewById(R.id.TV_LISTITEM_AFTER_TIME);
			assertEquals(i == 1 ? "just now" : "", time.getText().toString());
		}
		View page = pager.findViewWithTag("view1");
		page.findViewById(R.id.RL_LISTITEM_USERBOX).performClick();
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof ProfileFragment && host.texts().contains("Ben"), 10));
	}
}
