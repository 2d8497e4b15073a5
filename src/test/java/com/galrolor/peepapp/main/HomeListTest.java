package com.galrolor.peepapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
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
		for (Fragment page : screen.screen().getChildFragmentManager().getFragments()) {
			if (((UserListFragment2) page).mode == mode) {
				return (UserListFragment2) page;
			}
		}
		return null;
	}

	/** The name shown on a page's row (row 0 is the header). */
	View row(int mode, int row) {
		RecyclerView list = (RecyclerView) page(mode).getView().findViewById(R.id.RCV_USERLIST_LISTVIEW);
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row + 1);
		return holder == null ? null : holder.itemView;
	}

	String name(int mode, int row) {
		View view = row(mode, row);
		TextView name = view == null ? null : (TextView) view.findViewById(R.id.IV_USERLIST_USERINFO_UNSERNAME);
		return name == null ? null : name.getText().toString();
	}

	@Test
	public void tabsShowTheServerListsAndALikeIsStored() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User ola = MainScreen.user("Ola", 1);
		StubServer.User pia = MainScreen.user("Pia", 2);
		StubServer.User rae = MainScreen.user("Rae", 2);
		server.follow(ola.id, pia.id);
		MainActivity main = screen.signIn(ola);
		assertTrue(screen.until(() -> "Pia".equals(name(0, 0)) && "Rae".equals(name(3, 0)), 10));
		row(3, 0).findViewById(R.id.RL_USERLIST_ITEM_LIKE).performClick();
		assertTrue(screen.until(() -> server.follows(ola.id, rae.id), 5));
		row(0, 0).findViewById(R.id.LL_USERLIST_USERINFO_BOX).performClick();
		assertTrue(screen.until(() -> screen.screen() instanceof ProfileFragment, 5));
	}

	@Test
	public void likeWithoutAPhotoAsksForOne() throws Exception {
		StubServer.User sam = MainScreen.user("Sam", 1);
		sam.photo = "";
		StubServer.User tia = MainScreen.user("Tia", 2);
		MainActivity main = screen.signIn(sam);
		assertTrue(screen.until(() -> "Tia".equals(name(3, 0)), 10));
		row(3, 0).findViewById(R.id.RL_USERLIST_ITEM_LIKE).performClick();
		assertTrue(screen.until(() -> screen.host.texts().contains(main.getString(R.string.need_post)), 5));
		assertTrue(!AppHost.server().follows(sam.id, tia.id));
	}
}
