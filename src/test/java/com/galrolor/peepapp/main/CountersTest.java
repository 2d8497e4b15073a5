/*
 * Tests that the stub server's counts reach the sidebar and toolbar. Each test seeds new-item
 * counts with server.main.addNew or a follow, signs in, and waits for the matching count text. The
 * first test also checks that the VIP flag is saved to preferences. The second checks that opening
 * the sidebar fetches counts again.
 */
package com.galrolor.peepapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CountersTest {

	final MainScreen screen = new MainScreen();

	static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void serverCountsShowOnDrawerAndToolbar() throws Exception {
		StubServer.User ivy = MainScreen.user("Ivy", 2);
		ivy.vip = 1;
		AppHost.server().main.addNew(ivy.id, "feedback", 120);
		AppHost.server().main.addNew(ivy.id, "visitor", 3);
		AppHost.server().follow(MainScreen.user("Jon", 1).id, ivy.id);
		MainActivity main = screen.signIn(ivy);
		// 120 new feedback items must show as "99+", while the 3 visitors show as is.
		assertTrue(screen.until(() -> text(main, R.id.TV_SIDEBAR_LIST_MY_ACTIVITY_COUNT).equals("99+"), 5));
		assertEquals("3", text(main, R.id.TV_SIDEBAR_LIST_VISITOR_COUNT));
		assertTrue(Preferences.getBoolean("PREFERENCE_USERINFO_VIP", main));
		// A pause and resume cycle is run before the liked-you count is read. Jon's follow of Ivy
		// gives "1".
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		assertEquals("1", text(main, R.id.TV_ACTIONBAR_LIKEDYOU_COUNT));
	}

	@Test
	public void openingTheDrawerRefreshesCounts() throws Exception {
		StubServer.User kim = MainScreen.user("Kim", 2);
		MainActivity main = screen.signIn(kim);
		// Lets the first count load finish, so the 4 visitors added next can only arrive through
		// the sidebar toggle.
		screen.until(() -> false, 1);
		AppHost.server().main.addNew(kim.id, "visitor", 4);
		main.findViewById(R.id.IB_ACTIONBAR_TOGGLESIDEBAR).performClick();
		assertTrue(screen.until(() -> text(main, R.id.TV_SIDEBAR_LIST_VISITOR_COUNT).equals("4"), 5));
		assertTrue(main.findViewById(R.id.RL_SIDEBAR_LIST_VISITOR_COUNT_BOX).isShown());
	}
}
