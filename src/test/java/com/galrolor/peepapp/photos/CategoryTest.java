package com.galrolor.peepapp.photos;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.Fragment.CategoryMainFragment;
import com.galrolor.peepapp.Fragment.CategorySubFragment;
import com.galrolor.peepapp.Fragment.ProfileFragment;
import com.withplay.comet.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.Photos;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CategoryTest {

	final AppHost host = new AppHost();

	/**
	 * The grid's cells cross-fade their photos without end. Robolectric's display otherwise moves
	 * the clock on a frame at each frame asked for, so one idle of the looper runs the fades on
	 * through minutes; paused, it shows a frame as the looper's clock reaches it.
	 */
	@Before
	public void framesFollowTheLooperClock() {
		ShadowChoreographer.setPaused(true);
	}

	/** Opens the category grid from the drawer; once its cells' photos are in, the category at position. */
	GridView openCategory(StubServer.User user, int position) throws Exception {
		Screens.open(host, user, R.id.RL_SIDEBAR_LIST_CATEGORY, CategoryMainFragment.class);
		View grid = host.activity.findViewById(R.id.GV_CATEGORY_MAIN_GRIDVIEW);
		// The grid shows once its cells' photos have loaded, which takes longer on a busy machine.
		assertTrue(host.runUntil(() -> grid.getVisibility() == View.VISIBLE, 30));
		((GridView) grid).getChildAt(position).findViewById(R.id.RL_GRIDVIEW_BOX).performClick();
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof CategorySubFragment, 5));
		return (GridView) host.activity.findViewById(R.id.GV_CATEGORY_SUB_GRIDVIEW);
	}

	/**
	 * Waits until the grid holds the photos ids, in order, with no page loading over two steps in
	 * a row (the layout after a page asks for the next one).
	 */
	boolean shows(GridView grid, List<Long> ids) throws Exception {
		View progress = host.activity.findViewById(R.id.RL_CATEGORY_SUB_PROGRESS);
		// A one-element array, so the lambda can change the count between polls.
		int[] quiet = {0};
		return host.runUntil(() -> {
			List<Long> shown = new ArrayList<Long>();
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				shown.add(((PhotoInfo) grid.getAdapter().getItem(i)).photoId);
			}
			// Any difference resets the count; two matching polls in a row end the wait.
			quiet[0] = shown.equals(ids) && progress.getVisibility() == View.GONE ? quiet[0] + 1 : 0;
			return quiet[0] == 2;
		}, 10);
	}

	@Test
	public void categoryShowsItsPhotosNewestFirstOrMostLikedFirst() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User amy = server.addUser("amy@example.com", "secret1", "Amy", 2, 1990);
		// Only the two photos added with 3 are shown in the category at grid position 2; the one
		// added with 1 is not.
		Photos.Photo liked = server.photos.addPhoto(amy.id, 3, Screens.png());
		Photos.Photo newest = server.photos.addPhoto(amy.id, 3, Screens.png());
		server.photos.addPhoto(amy.id, 1, Screens.png());
		// One like puts this photo first by popularity, while the photo added after it is first by
		// date.
		liked.likes.add(amy.id);
		GridView grid = openCategory(amy, 2);

		assertTrue(shows(grid, List.of(newest.id, liked.id)));
		host.activity.findViewById(R.id.RL_CATEGORY_SUB_NAVIBAR_POPULAR).performClick();
		assertTrue(shows(grid, List.of(liked.id, newest.id)));
		host.activity.findViewById(R.id.RL_CATEGORY_SUB_NAVIBAR_RECENT).performClick();
		assertTrue(shows(grid, List.of(newest.id, liked.id)));
	}

	/** Pages of ten follow as the grid nears its end: by date below the last photo id, by popularity after the last rank. */
	@Test
	public void categoryPagesOnToItsLastPhoto() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User amy = server.addUser("amy@example.com", "secret1", "Amy", 2, 1990);
		List<Long> newestFirst = new ArrayList<Long>();
		List<Long> mostLikedFirst = new ArrayList<Long>();
		// 25 photos take three pages of ten: 10, 10 and 5.
		for (int i = 0; i < 25; i++) {
			Photos.Photo photo = server.photos.addPhoto(amy.id, 1, Screens.png());
			// Added at the front, so the list runs newest first.
			newestFirst.add(0, photo.id);
			mostLikedFirst.add(photo.id);
			// Photo i gets 25 - i likes, from liker ids 1000 up: the first photo gets 25, the last
			// 1. So the order of creation is also the most-liked order.
			for (long like = i; like < 25; like++) {
				photo.likes.add(1000 + like);
			}
		}
		GridView grid = openCategory(amy, 0);

		assertTrue(shows(grid, newestFirst));
		host.activity.findViewById(R.id.RL_CATEGORY_SUB_NAVIBAR_POPULAR).performClick();
		assertTrue(shows(grid, mostLikedFirst));
	}

	/** A photo tapped in a category opens its owner's profile, listed from that photo on. */
	@Test
	public void aPhotoOpensItsOwnersProfileWithThatPhoto() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User amy = server.addUser("amy@example.com", "secret1", "Amy", 2, 1990);
		StubServer.User ben = server.addUser("ben@example.com", "secret1", "Ben", 1, 1990);
		Photos.Photo photo = server.photos.addPhoto(ben.id, 3, Screens.png());
		GridView grid = openCategory(amy, 2);
		// Also waits for exactly one laid-out cell before tapping child 0.
		assertTrue(shows(grid, List.of(photo.id)) && host.runUntil(() -> grid.getChildCount() == 1, 5));

		grid.getChildAt(0).findViewById(R.id.RL_GRIDVIEW_BOX).performClick();
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof ProfileFragment
				&& host.activity.findViewById(R.id.VP_PROFILE_PHOTO) != null, 10));
		ViewPager photos = (ViewPager) host.activity.findViewById(R.id.VP_PROFILE_PHOTO);
		// The profile's pager lists the tapped photo, one page.
		assertTrue(host.runUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1, 10));
	}

	/** A new-photo push (type 2) opens the categories for a man. */
	@Test
	public void photoPushOpensTheCategoriesForAMan() throws Exception {
		MainActivity main = host.signIn(AppHost.server().addUser("bob@example.com", "secret1", "Bob", 1, 1990));
		// Signed in as a man (gender 1), the type 2 push is expected to land on the categories.
		main.startActivity(new Intent(main, MainActivity.class).putExtra("type", 2));
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof CategoryMainFragment, 10));
	}
}
