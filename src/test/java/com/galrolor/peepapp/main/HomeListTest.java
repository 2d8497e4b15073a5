/*
 * Robolectric tests of the home screen's user lists. The home fragment holds one UserListFragment2
 * per tab. page finds a tab by mode, list gets its RecyclerView, row turns a row index into an
 * adapter position past the header, and name reads a row's user name. Helpers return null while
 * views are missing, so the until conditions can poll them before the lists load. Tests seed users
 * on the stub server, sign in or launch as a guest, and act on rows, the header filter or
 * scrolling.
 */
package com.galrolor.peepapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.Fragment.ProfileFragment;
import com.galrolor.peepapp.Fragment.UserListFragment2;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

	final MainScreen screen = new MainScreen();

	/** The page of a tab: 0 popular, 1 recent, 2 nearby, 3 new. */
	UserListFragment2 page(int mode) {
		// Every child fragment is cast to UserListFragment2. If no page has the mode, null is
		// returned.
		for (Fragment page : screen.screen().getChildFragmentManager().getFragments()) {
			if (((UserListFragment2) page).mode == mode) {
				return (UserListFragment2) page;
			}
		}
		return null;
	}

	RecyclerView list(int mode) {
		return (RecyclerView) page(mode).getView().findViewById(R.id.RCV_USERLIST_LISTVIEW);
	}

	/** The view of a page's row; row -1 is the header. */
	View row(int mode, int row) {
		// Position 0 holds the header, so row r is at r + 1 and row -1 is the header. The result
		// is null for a position not laid out yet.
		RecyclerView.ViewHolder holder = list(mode).findViewHolderForAdapterPosition(row + 1);
		return holder == null ? null : holder.itemView;
	}

	String name(int mode, int row) {
		View view = row(mode, row);
		// Nulls pass through, so a condition on the name is simply false until the row exists.
		TextView name = view == null ? null : (TextView) view.findViewById(R.id.IV_USERLIST_USERINFO_UNSERNAME);
		return name == null ? null : name.getText().toString();
	}

	/**
	 * The home screen loads its lists twice (at once and 600 ms later); a page asked for before the
	 * second answer is taken would be replaced by it, so paging waits for both.
	 */
	void loadedTwice() throws Exception {
		StubServer server = AppHost.server();
		// server.answered counts replies per request path. The second reply to the list request
		// means the delayed reload has landed.
		assertTrue(screen.until(() -> server.answered.getOrDefault("/list/getAllList/", 0) == 2, 10));
		// Waits one more second so the second answer has been applied to the adapters.
		screen.until(() -> false, 1);
	}

	@Test
	public void tabsShowTheServerListsAndALikeIsStored() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User ola = MainScreen.user("Ola", 1);
		StubServer.User pia = MainScreen.user("Pia", 2);
		StubServer.User rae = MainScreen.user("Rae", 2);
		server.follow(ola.id, pia.id);
		MainActivity main = screen.signIn(ola);
		// With Ola following Pia, Pia must lead tab 0 and Rae must lead tab 3.
		assertTrue(screen.until(() -> "Pia".equals(name(0, 0)) && "Rae".equals(name(3, 0)), 10));
		// A like on Rae's row must be stored on the server as Ola following Rae.
		row(3, 0).findViewById(R.id.RL_USERLIST_ITEM_LIKE).performClick();
		assertTrue(screen.until(() -> server.follows(ola.id, rae.id), 5));
		row(0, 0).findViewById(R.id.LL_USERLIST_USERINFO_BOX).performClick();
		assertTrue(screen.until(() -> screen.screen() instanceof ProfileFragment, 5));
	}

	@Test
	public void likeWithoutAPhotoAsksForOne() throws Exception {
		StubServer.User sam = MainScreen.user("Sam", 1);
		// An empty photo makes the like ask for a photo instead, and no follow is stored.
		sam.photo = "";
		StubServer.User tia = MainScreen.user("Tia", 2);
		MainActivity main = screen.signIn(sam);
		assertTrue(screen.until(() -> "Tia".equals(name(3, 0)), 10));
		row(3, 0).findViewById(R.id.RL_USERLIST_ITEM_LIKE).performClick();
		assertTrue(screen.until(() -> screen.host.texts().contains(main.getString(R.string.need_post)), 5));
		assertTrue(!AppHost.server().follows(sam.id, tia.id));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		StubServer.User ola = MainScreen.user("Ola", 1);
		for (int i = 0; i < 32; i++) {
			MainScreen.user("Pia" + i, 2);
		}
		screen.signIn(ola);
		assertTrue(screen.until(() -> "Pia0".equals(name(0, 0)), 10));
		loadedTwice();
		// The first page holds 32 users. The count rising to 33 after a far scroll is what the
		// test takes as the next load.
		assertEquals(32, list(0).getAdapter().getItemCount());
		list(0).scrollBy(0, 100000);
		assertTrue(screen.until(() -> list(0).getAdapter().getItemCount() == 33, 10));
		// Row 31 sits at adapter position 32, so scrolling there lets it bind.
		list(0).scrollToPosition(32);
		assertTrue(screen.until(() -> "Pia31".equals(name(0, 31)), 5));
	}

	@Test
	public void pullingDownReloadsTheList() throws Exception {
		StubServer.User ola = MainScreen.user("Ola", 1);
		MainScreen.user("Pia", 2);
		screen.signIn(ola);
		assertTrue(screen.until(() -> "Pia".equals(name(0, 0)), 10));
		StubServer.User rae = MainScreen.user("Rae", 2);
		AppHost.server().follow(ola.id, rae.id);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) page(0).getView().findViewById(R.id.swipeRefreshLayout);
		long time = SystemClock.uptimeMillis();
		// A drag down from y 100 to 800 is sent as down, two moves and up, 20 ms apart.
		int[] ys = {100, 200, 500, 800};
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, 100, ys[i], 0));
		}
		assertTrue(swipe.isRefreshing());
		// The layout calls its listener when its spinner's view animation ends, an end that
		// Robolectric's animation runner does not report to the view; so the call is made here.
		page(0).onRefresh();
		assertTrue(screen.until(() -> !swipe.isRefreshing() && "Rae".equals(name(0, 0)), 10));
		// After the reload the adapter holds three entries, with Rae now first.
		assertEquals(3, list(0).getAdapter().getItemCount());
	}

	@Test
	public void theSexFilterKeepsTheOtherSexOnly() throws Exception {
		StubServer.User ola = MainScreen.user("Ola", 1);
		MainScreen.user("Pia", 2);
		MainScreen.user("Max", 1);
		screen.signIn(ola);
		// Before filtering, tab 3 shows Max first with a count of 3. The header's filter leaves
		// Pia first with a count of 2.
		assertTrue(screen.until(() -> "Max".equals(name(3, 0)) && list(3).getAdapter().getItemCount() == 3, 10));
		row(3, -1).findViewById(R.id.CB_SEX_FILTER).performClick();
		assertTrue(screen.until(() -> "Pia".equals(name(3, 0)) && list(3).getAdapter().getItemCount() == 2, 10));
	}

	@Test
	public void aGuestIsAskedToSignInAtTheFilterAndPastThePreview() throws Exception {
		for (int i = 0; i < 32; i++) {
			MainScreen.user("Pia" + i, 2);
		}
		// Launches without signing in, so the app runs as a guest.
		MainActivity main = screen.launch();
		assertTrue(screen.until(() -> "Pia0".equals(name(0, 0)), 10));
		long time = SystemClock.uptimeMillis();
		// Only a touch-down reaches the filter checkbox, and for a guest that brings the sign-in
		// notice.
		row(0, -1).findViewById(R.id.CB_SEX_FILTER).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(screen.until(() -> screen.host.texts().contains(main.getString(R.string.dialog_notice_txt_signin)), 5));
		loadedTwice();
		list(0).scrollBy(0, 100000);
		assertTrue(screen.until(() -> list(0).getAdapter().getItemCount() == 33, 10));
		// A second far scroll goes past the guest preview and brings the scroll sign-in notice.
		list(0).scrollBy(0, 100000);
		assertTrue(screen.until(() -> screen.host.texts().contains(main.getString(R.string.dialog_notice_txt_signin_scroll)), 5));
	}
}
