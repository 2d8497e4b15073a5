package com.galrolor.peepapp.profiles;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Fragment.ActivityFragment;
import com.galrolor.peepapp.Fragment.BadgeFragment;
import com.galrolor.peepapp.Fragment.VisitorFragment;
import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The lists that load their next page when scrolled to the end. */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

	final AppHost host = new AppHost();

	private static int rows(AbsListView list) {
		// Counts 0 before an adapter is set. Header rows are taken off only for a ListView;
		// footers are left in.
		return list.getAdapter() == null ? 0 : list.getCount() - (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
	}

	/** Waits for the first page, scrolls to its end and waits for the next (a grid that shows a whole page asks at once). */
	private void pages(AbsListView list, int first, int then) throws Exception {
		assertTrue(host.runUntil(() -> rows(list) >= first, 10));
		// The page's other replies settle first: the activity list's new-count reply also clears
		// its loading flag, and arriving during the next page's request it would let a second one go.
		host.runUntil(() -> false, 1);
		// Scrolling to the last position is what asks for the next page.
		list.setSelection(list.getCount() - 1);
		assertTrue(host.runUntil(() -> rows(list) == then, 10));
	}

	@Test
	public void likedYouYouLikedVisitorsBadgesAndActivityPageOnScroll() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User me = server.addUser("pg0@example.com", "secret1", "Nora", 2, 1990);
		me.vip = 1;
		// 35 users in mutual follow fill the liked-you and you-liked lists; the first 25 also
		// visit and give a badge.
		for (int i = 1; i <= 35; i++) {
			StubServer.User other = server.addUser("pg" + i + "@example.com", "secret1", "Olle" + i, 1, 1990);
			server.follow(other.id, me.id);
			server.follow(me.id, other.id);
			if (i <= 25) {
				// Giving a badge costs gems.
				other.gem = 10;
				// Viewing my profile records a visit, giving 25 visitors.
				Social.call("/profile/getInfo/", "uId=" + me.id + "&userId=" + other.id);
				Social.call("/profile/postBadge/", "userId=" + other.id + "&uId=" + me.id + "&badgeId=1");
			}
		}
		MainActivity main = Social.signIn(host, me);

		main.showFragment(MainActivity.SCREEN_ID_LIKED_YOU, null);
		// Both tabs must be in the pager before their lists are looked up.
		assertTrue(host.runUntil(() -> ((ViewGroup) main.findViewById(R.id.VP_MAIN_LIKED_LIST)).getChildCount() == 2, 10));
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.VP_MAIN_LIKED_LIST);
		// The first page holds 30 of the 35, the second brings the remaining 5.
		pages((ListView) tabs.getChildAt(0).findViewById(R.id.LV_LIKEDYOU_LISTVIEW), 30, 35);
		pages((ListView) tabs.getChildAt(1).findViewById(R.id.LV_LIKEDYOU_LISTVIEW), 30, 35);
		main.showFragment(MainActivity.SCREEN_ID_VISITOR, null);
		assertTrue(host.runUntil(() -> Social.showing(host, VisitorFragment.class), 5));
		// Visitors and badges load 20 first, then the remaining 5.
		pages((ListView) main.findViewById(R.id.LV_LIKEDYOU_LISTVIEW), 20, 25);
		main.showFragment(MainActivity.SCREEN_ID_BADGE, null);
		assertTrue(host.runUntil(() -> Social.showing(host, BadgeFragment.class), 5));
		pages((AbsListView) main.findViewById(R.id.GV_BADGE_MAIN_GRIDVIEW), 20, 25);
		main.showFragment(MainActivity.SCREEN_ID_ACTIVITY, null);
		assertTrue(host.runUntil(() -> Social.showing(host, ActivityFragment.class), 5));
		// The activity list loads 20 first, then 20 more.
		pages((ListView) main.findViewById(R.id.LV_ACTIVITY_LISTVIEW), 20, 40);
	}
}
