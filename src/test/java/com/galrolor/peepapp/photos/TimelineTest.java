/*
 * Robolectric tests of the timeline feed. Each test seeds users and photos on the stub server,
 * opens TimelineFragment through Screens.open as one user, and waits with host.runUntil for the
 * feed to load. It then likes, scrolls or pulls the list and checks both the texts on screen and
 * the server's photo state. An @After check holds each test until no image fetch is left active.
 */
package com.galrolor.peepapp.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Fragment.TimelineFragment;
import com.withplay.comet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Photos;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

	final AppHost host = new AppHost();

	static TimelineFragment openTimeline(AppHost host, StubServer.User user) throws Exception {
		return Screens.open(host, user, R.id.RL_SIDEBAR_LIST_TIME_LINE, TimelineFragment.class);
	}

	/**
	 * An image still on its way when a test ends would land during the next test's start, and lay
	 * out this test's feed when no application is there.
	 */
	@After
	public void imagesHaveLanded() throws Exception {
		// runUntil keeps the looper and its clock moving so open fetches can finish; if any are
		// still open after five seconds, the test fails.
		assertTrue(host.runUntil(() -> AjaxCallback.getActiveCount() == 0, 5));
	}

	@Test
	public void followedPhotosShowAndCanBeLiked() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User ann = server.addUser("ann@example.com", "secret1", "Ann", 2, 1990);
		StubServer.User bob = server.addUser("bob@example.com", "secret1", "Bob", 1, 1990);
		StubServer.User cid = server.addUser("cid@example.com", "secret1", "Cid", 1, 1990);
		server.follow(ann.id, bob.id);
		// Ann follows only Bob, so Bob's photo is expected in her feed and Cid's is not. The
		// "Bob," match at 463 relies on the name being followed by a comma in the row text.
		Photos.Photo photo = server.photos.addPhoto(bob.id, 3, new byte[] {1});
		server.photos.addPhoto(cid.id, 3, new byte[] {2});
		TimelineFragment timeline = openTimeline(host, ann);

		assertTrue(host.runUntil(() -> host.texts().stream().anyMatch(t -> t.contains("Bob,")), 10));
		assertTrue(host.texts().stream().noneMatch(t -> t.contains("Cid,")));
		timeline.getListView().findViewById(R.id.IV_LISTITEM_LIKE).performClick();
		String liked = host.activity.getString(R.string.main_you_like_photo);
		assertTrue(host.runUntil(() -> host.texts().contains(liked), 5));
		assertTrue(photo.likes.contains(ann.id));
	}

	@Test
	public void likingAgainTakesTheLikeBack() throws Exception {
		StubServer.User dan = AppHost.server().addUser("dan@example.com", "secret1", "Dan", 2, 1990);
		Photos.Photo photo = AppHost.server().photos.addPhoto(dan.id, 3, new byte[] {1});
		// Dan's own like is stored beforehand, so his click is a second like, which the server
		// takes back, leaving likes empty.
		photo.likes.add(dan.id);
		TimelineFragment timeline = openTimeline(host, dan);

		assertTrue(host.runUntil(() -> timeline.getListView().findViewById(R.id.IV_LISTITEM_LIKE) != null, 10));
		timeline.getListView().findViewById(R.id.IV_LISTITEM_LIKE).performClick();
		String cancelled = host.activity.getString(R.string.main_cancel_like);
		assertTrue(host.runUntil(() -> host.texts().contains(cancelled), 5));
		assertTrue(photo.likes.isEmpty());
	}

	@Test
	public void likingARemovedPhotoSaysItIsGone() throws Exception {
		StubServer.User eli = AppHost.server().addUser("eli@example.com", "secret1", "Eli", 2, 1990);
		Photos.Photo photo = AppHost.server().photos.addPhoto(eli.id, 3, new byte[] {1});
		TimelineFragment timeline = openTimeline(host, eli);

		assertTrue(host.runUntil(() -> timeline.getListView().findViewById(R.id.IV_LISTITEM_LIKE) != null, 10));
		// The photo is removed after the row is shown, so the client still lists a photo that the
		// server no longer has.
		AppHost.server().photos.removePhoto(photo.id);
		timeline.getListView().findViewById(R.id.IV_LISTITEM_LIKE).performClick();
		String gone = host.activity.getString(R.string.main_photo_no_found_again);
		assertTrue(host.runUntil(() -> host.texts().contains(gone), 5));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		StubServer.User fin = AppHost.server().addUser("fin@example.com", "secret1", "Fin", 2, 1990);
		for (int i = 0; i < 12; i++) {
			AppHost.server().photos.addPhoto(fin.id, 3, new byte[] {1});
		}
		TimelineFragment timeline = openTimeline(host, fin);
		ListView list = timeline.getListView();

		assertTrue(host.runUntil(() -> list.getAdapter().getCount() > 10, 10));
		// The index count - 1 - footers is the last row before the footers. For example, 11
		// entries with one footer select index 9.
		list.setSelection(list.getAdapter().getCount() - 1 - list.getFooterViewsCount());
		// This result is not checked; the assertEquals that follows reports the real count if the
		// second page falls short.
		host.runUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12, 10);
		assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void emptyFeedOffersTheMatch() throws Exception {
		StubServer.User ida = AppHost.server().addUser("ida@example.com", "secret1", "Ida", 2, 1990);
		openTimeline(host, ida);

		// With no photos, the none-box is shown; its start-match text must bring MatchFragment
		// into the container.
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.RL_TIMELINE_NONE_BOX).getVisibility() == View.VISIBLE, 10));
		host.activity.findViewById(R.id.TV_TIMELINE_START_MATCH).performClick();
		assertTrue(host.runUntil(() -> host.activity.getFragmentManager().findFragmentById(R.id.container)
				instanceof com.galrolor.peepapp.Fragment.MatchFragment, 5));
	}

	@Test
	public void pullingDownReloadsTheFeed() throws Exception {
		StubServer.User gus = AppHost.server().addUser("gus@example.com", "secret1", "Gus", 2, 1990);
		AppHost.server().photos.addPhoto(gus.id, 3, new byte[] {1});
		TimelineFragment timeline = openTimeline(host, gus);
		ListView list = timeline.getListView();
		assertTrue(host.runUntil(() -> list.findViewById(R.id.IV_LISTITEM_LIKE) != null, 10));
		AppHost.server().photos.addPhoto(gus.id, 3, new byte[] {2});
		// A finger pulls the list down 500 px in small moves, then lifts.
		long time = SystemClock.uptimeMillis();
		// Steps of 10 from 100 to 600 give 51 events: DOWN at 100, 49 MOVEs and UP at 600. Each
		// event's time is time + y, so events fall 10 ms apart, and all share the same down time.
		for (int y = 100; y <= 600; y += 10) {
			int action = y == 100 ? MotionEvent.ACTION_DOWN : y == 600 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			timeline.pullToRefreshList.dispatchTouchEvent(MotionEvent.obtain(time, time + y, action, 100, y, 0));
		}
		// Two photo rows, once headers and footers are taken away, show that the reload fetched
		// the photo added after the first load.
		assertTrue(host.runUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 10));
	}
}
