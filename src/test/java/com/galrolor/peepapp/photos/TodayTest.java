/*
 * Covers the today-picks screen: Kim signs in, Lou has four photos, and the screen opens through
 * the host's showFragment. Cells are tapped to pick photos, and three picks allow a confirm that
 * saves them on the server under today's date and stores a save time in the PREFERENCE_TODAYSPEEP
 * preference. That stored time decides whether the grid is locked: a time from today locks it, one
 * from the same date a year earlier does not. Tests also cover the messages for too few picks, a
 * save the server refuses, and sharing through a Facebook session.
 */
package com.galrolor.peepapp.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.facebook.Session;
import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.Fragment.TodayFragment;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TodayTest {

	final AppHost host = new AppHost();
	/**
	 * Set by openToday and read by picksToday, so every test calls openToday first.
	 */
	StubServer server;
	StubServer.User kim;
	/**
	 * Lou's photo ids, newest at index 0, in the grid's order.
	 */
	long[] ids = new long[4];

	@After
	public void signOutOfFacebook() {
		System.clearProperty("facebook.account");
		Session.setActiveSession(null);
	}

	/** Kim, and four photos of Lou's to pick from; nothing opens the screen in the app, so the host's showFragment does. */
	private GridView openToday() throws Exception {
		server = AppHost.server();
		kim = server.addUser("kim@example.com", "secret1", "Kim", 2, 1990);
		StubServer.User lou = server.addUser("lou@example.com", "secret1", "Lou", 1, 1990);
		for (int i = 0; i < 4; i++) {
			// Filled backwards, so the last photo added lands at index 0; the save test shows that
			// cell i holds ids[i].
			ids[3 - i] = server.photos.addPhoto(lou.id, 3, Screens.png()).id;
		}
		Screens.signIn(host, kim);
		((MainActivity) host.activity).showFragment(MainActivity.SCREEN_ID_TODAY_REWARD, null);
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof TodayFragment, 5));
		GridView grid = (GridView) host.activity.findViewById(R.id.GV_TODAY_GRIDVIEW);
		// Waits up to 10 for the adapter's first item and all four cells.
		assertTrue(host.runUntil(() -> grid.getAdapter().getItem(0) != null && grid.getChildCount() == 4, 10));
		return grid;
	}

	private static void tap(GridView grid, int... cells) {
		for (int cell : cells) {
			// Taps each cell in the order given; tapping a picked cell again undoes its pick.
			grid.getChildAt(cell).findViewById(R.id.RL_GRIDVIEW_BOX).performClick();
		}
	}

	private boolean shows(int text) throws Exception {
		// Polls up to 5 for a shown text equal to the string resource.
		return host.runUntil(() -> host.texts().contains(host.activity.getString(text)), 5);
	}

	private List<Long> picksToday() {
		// Null when Kim has no entry or no list for today's date; getOrDefault covers a missing
		// user.
		return server.photos.todayPicks.getOrDefault(kim.id, new HashMap<>()).get(LocalDate.now().toString());
	}

	@Test
	public void threePicksAreSavedForToday() throws Exception {
		GridView grid = openToday();
		tap(grid, 0, 1, 2);
		assertTrue(shows(R.string.main_today_select_complete));
		// The code hides the confirm button (visibility 8) but enables and listens to it once three are picked.
		host.activity.findViewById(R.id.IV_TODAY_CHECK).performClick();

		assertTrue(host.runUntil(() -> picksToday() != null, 5));
		// Cells 0, 1 and 2 are saved as ids[0] to ids[2], in that order.
		assertEquals(Arrays.asList(ids[0], ids[1], ids[2]), picksToday());
		// The save also stores a nonzero time in the preference, and a time from today locks the
		// grid.
		assertTrue(host.runUntil(() -> Preferences.getLong("PREFERENCE_TODAYSPEEP", host.activity) != 0, 5));
	}

	@Test
	public void fewerThanThreeAskForMoreAndUndoingAllStartsOver() throws Exception {
		GridView grid = openToday();
		tap(grid, 0, 3);

		assertTrue(shows(R.string.main_today_select_more));
		// With two picks, the confirm button stays disabled.
		assertFalse(host.activity.findViewById(R.id.IV_TODAY_CHECK).isEnabled());
		// Tapping both picked cells again clears the picks and brings back the first description.
		tap(grid, 3, 0);
		assertTrue(shows(R.string.index_today_html_desc));
	}

	@Test
	public void aPickEarlierTodayLocksTheGrid() throws Exception {
		// A save time of now counts as a pick already made today.
		Preferences.putLong("PREFERENCE_TODAYSPEEP", System.currentTimeMillis(), RuntimeEnvironment.getApplication());
		GridView grid = openToday();

		assertTrue(shows(R.string.main_today_select_already));
		tap(grid, 0);
		// The tap is ignored: no check box shows and the item stays unhidden.
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.RL_GRIDVIEW_CHECKBOX).getVisibility());
		assertFalse(((PhotoInfo) grid.getAdapter().getItem(0)).isHidden);
	}

	@Test
	public void aPickOnTheSameDateLastYearLeavesTheGridOpen() throws Exception {
		Calendar lastYear = Calendar.getInstance();
		// Same day and month a year back; the grid stays open, so the year counts too.
		lastYear.add(Calendar.YEAR, -1);
		Preferences.putLong("PREFERENCE_TODAYSPEEP", lastYear.getTimeInMillis(), RuntimeEnvironment.getApplication());
		GridView grid = openToday();

		tap(grid, 0);
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.RL_GRIDVIEW_CHECKBOX).getVisibility());
		// An accepted tap shows the check box and marks the item hidden.
		assertTrue(((PhotoInfo) grid.getAdapter().getItem(0)).isHidden);
	}

	@Test
	public void theServerRefusesASecondSaveTheSameDay() throws Exception {
		GridView grid = openToday();
		List<Long> earlier = Arrays.asList(ids[3], ids[2], ids[1]);
		// The server already holds three picks for Kim today, in a different order.
		server.photos.todayPicks.put(kim.id, new HashMap<>());
		server.photos.todayPicks.get(kim.id).put(LocalDate.now().toString(), earlier);
		tap(grid, 0, 1, 2);
		host.activity.findViewById(R.id.IV_TODAY_CHECK).performClick();
		// Waits the whole 2, as no visible change is awaited.
		host.runUntil(() -> false, 2);

		assertEquals(earlier, picksToday());
		// The refused save leaves the preference at 0, as it was before the save.
		assertEquals(0, Preferences.getLong("PREFERENCE_TODAYSPEEP", host.activity));
	}

	@Test
	public void picksAreSharedOnFacebook() throws Exception {
		// A Facebook sign-in earlier on this device: the SDK keeps its token, and the session reopens with the app.
		System.setProperty("facebook.account", "fb3001,Kim,kim@example.com");
		new Session(RuntimeEnvironment.getApplication()).openForRead(new Session.OpenRequest(null));
		Session.setActiveSession(null);
		GridView grid = openToday();
		host.activity.findViewById(R.id.RL_TODAY_MAIN_SHARE).performClick();
		// The share button asks for publish_actions at once, before any pick.
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
		// Three picks share at once; no confirm tap comes before the toast.
		tap(grid, 0, 1, 2);

		String shared = host.activity.getString(R.string.main_facebook_share_ok);
		assertTrue(host.runUntil(() -> shared.equals(ShadowToast.getTextOfLatestToast()), 10));
	}
}
