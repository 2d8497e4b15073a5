package com.galrolor.peepapp.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.Fragment.CategoryMainFragment;
import com.galrolor.peepapp.Fragment.CategorySubFragment;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Photos;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CategoryTest {

	final AppHost host = new AppHost();

	/** Opens the category grid and the first category (Fashion, id 1) from it. */
	GridView openFirstCategory(StubServer.User user) throws Exception {
		Screens.open(host, user, R.id.RL_SIDEBAR_LIST_CATEGORY, CategoryMainFragment.class);
		View grid = host.activity.findViewById(R.id.GV_CATEGORY_MAIN_GRIDVIEW);
		// Android measures the grid again as its cells' images arrive; each pass binds cell 0 anew.
		assertTrue(host.runUntil(() -> {
			grid.requestLayout();
			return grid.getVisibility() == View.VISIBLE;
		}, 15));
		((GridView) grid).getChildAt(0).findViewById(R.id.RL_GRIDVIEW_BOX).performClick();
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof CategorySubFragment, 5));
		return (GridView) host.activity.findViewById(R.id.GV_CATEGORY_SUB_GRIDVIEW);
	}

	static long countOf(GridView grid, StubServer.User user) {
		long count = 0;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			count += ((PhotoInfo) grid.getAdapter().getItem(i)).userId == user.id ? 1 : 0;
		}
		return count;
	}

	@Test
	public void categoryShowsItsPhotosNewestFirstThenMostLiked() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User amy = server.addUser("amy@example.com", "secret1", "Amy", 2, 1990);
		Photos.Photo liked = server.photos.addPhoto(amy.id, 1, Screens.png());
		Photos.Photo newest = server.photos.addPhoto(amy.id, 1, Screens.png());
		server.photos.addPhoto(amy.id, 2, Screens.png());
		liked.likes.add(amy.id);
		GridView grid = openFirstCategory(amy);

		assertTrue(host.runUntil(() -> countOf(grid, amy) == 2, 10));
		assertEquals(newest.id, ((PhotoInfo) grid.getAdapter().getItem(0)).photoId);
		host.activity.findViewById(R.id.RL_CATEGORY_SUB_NAVIBAR_POPULAR).performClick();
		assertTrue(host.runUntil(() -> countOf(grid, amy) == 2
				&& ((PhotoInfo) grid.getAdapter().getItem(0)).photoId == liked.id, 10));
	}

}
