/*
 * Checks the blocked users list in chat settings through the Chatting helper, which owns the host
 * and the stub server. openList creates the user, blocks the requested number of new users on the
 * server, signs in and opens the list.
 */
package com.galrolor.peepapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BlockedUsersTest {

	final Chatting app = new Chatting();
	StubServer.User me;
	final List<StubServer.User> blocked = new ArrayList<StubServer.User>();

	ListView openList(int count) throws Exception {
		me = app.user("Max", 1);
		for (int i = 0; i < count; i++) {
			// Users are named by their index, so "User0" is the first one blocked.
			blocked.add(app.user("User" + i, 2));
			app.server.chats.block(me.id, blocked.get(i).id);
		}
		MainActivity main = app.signIn(me);
		// Opens the blocked users list through the action codes shown; its title confirms the list
		// is open.
		main.notifyItemAction(150, 152, "0");
		app.shows(Chatting.text(R.string.blocked_title));
		return (ListView) main.findViewById(R.id.LV_ACTIVITY_LISTVIEW);
	}

	@Test
	public void unblockingAfterConfirmingDropsTheUser() throws Exception {
		ListView list = openList(2);
		app.shows("User1");
		// The top row is the user blocked last, so "User1" leads the list.
		TextView unblock = list.getChildAt(0).findViewById(R.id.TV_BLOCKUSER_UNBLOCK);
		assertEquals(Chatting.text(R.string.blocked_unlock), unblock.getText().toString());
		unblock.performClick();
		app.press(Chatting.YES);
		assertTrue(app.host.runUntil(() -> !app.host.texts().contains("User1"), 10));
		// Unblocking runs only after the confirmation, and then the server no longer holds that
		// block.
		assertFalse(app.server.chats.blocked(me.id, blocked.get(1).id));
		app.shows("User0");
	}

	@Test
	public void theListPages() throws Exception {
		ListView list = openList(25);
		// The first page holds 20 users. Selecting position 19, the last row, loads the other 5.
		assertTrue(app.host.runUntil(() -> list.getAdapter().getCount() == 20, 10));
		list.setSelection(19);
		assertTrue(app.host.runUntil(() -> list.getAdapter().getCount() == 25, 10));
	}

	@Test
	public void noBlockedUsersShowsTheEmptyBox() throws Exception {
		openList(0);
		app.shows(Chatting.text(R.string.main_no_found_following));
	}
}
