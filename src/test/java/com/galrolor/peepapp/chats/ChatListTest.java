/*
 * Robolectric tests of the chat list screen, run through a Chatting helper against the stub
 * server. openList seeds rooms and Ann's two messages on the server before sign-in. It then opens
 * the list with notifyItemAction(111, 300, "0") and waits for the "N of 10 conversations" line, so
 * each test starts from a loaded list. Tests act through swipe buttons, row clicks or the quota
 * box, and check both the visible texts and the server's state.
 */
package com.galrolor.peepapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolor.peepapp.Fragment.VipFragment;
import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

	final Chatting app = new Chatting();
	StubServer.User me;
	StubServer.User ann;
	long room;

	/**
	 * The count includes Ann's room: the loop adds rooms - 1 rooms, each with a fresh user named
	 * Bea. So openList(2) gives one Bea room plus Ann's, and the quota line must read "2 of 10
	 * conversations".
	 */
	ListView openList(int rooms) throws Exception {
		me = app.user("Max", 1);
		ann = app.user("Ann", 2);
		for (int i = 1; i < rooms; i++) {
			app.server.chats.room(app.user("Bea", 2).id, me.id);
		}
		room = app.server.chats.room(ann.id, me.id);
		// Two unread messages from Ann give the "2" count and the last message "Are you around?"
		// that the first test looks for.
		app.server.chats.say(room, ann.id, "Hello there", 1);
		app.server.chats.say(room, ann.id, "Are you around?", 1);
		MainActivity main = app.signIn(me);
		main.notifyItemAction(111, 300, "0");
		app.shows(rooms + " of 10 conversations");
		return (ListView) main.findViewById(R.id.LV_CHATLIST_LISTVIEW);
	}

	/**
	 * Acts on the last visible row. The block test expects that row to be Ann's room. The positive
	 * button of the confirmation dialog is pressed right after.
	 */
	void swipeAction(ListView list, int button) throws Exception {
		list.getChildAt(list.getChildCount() - 1).findViewById(button).performClick();
		app.press(Chatting.YES);
	}

	@Test
	public void roomsShowLastMessageTimeAndUnreadCount() throws Exception {
		openList(2);
		assertTrue(app.host.texts().contains("Are you around?"));
		assertTrue(app.host.texts().contains("Ann"));
		assertTrue(app.host.texts().contains("just now"));
		assertTrue(app.host.texts().contains("2"));
		// Reading the room lowers the toolbar's count on the next count reply.
		assertEquals("2", ((TextView) app.host.activity.findViewById(R.id.TV_ACTIONBAR_MESSAGE_COUNT)).getText().toString());
		MainActivity main = (MainActivity) app.host.activity;
		// Opens Ann's room with the same call ChatRoomTest uses, passing the room id as a string.
		main.notifyItemAction(300, 301, String.valueOf(room));
		app.shows("Hello there");
		main.onBackPressed();
		// Waits for the list to return with the toolbar count hidden, which the test takes to mean
		// the unread count fell to zero.
		assertTrue(app.host.runUntil(() -> main.findViewById(R.id.LV_CHATLIST_LISTVIEW) != null
				&& main.findViewById(R.id.TV_ACTIONBAR_MESSAGE_COUNT).getVisibility() == View.GONE, 5));
	}

	@Test
	public void leavingARoomDropsIt() throws Exception {
		ListView list = openList(1);
		swipeAction(list, R.id.TV_SWIPE_CHATLIST_LEAVE);
		app.shows(Chatting.text(R.string.chat_leave));
		// With a single room, leaving it empties the server's list for Max, and the empty-list box
		// shows.
		assertEquals(0, app.server.chats.rooms(me.id).size());
		assertEquals(View.VISIBLE, app.host.activity.findViewById(R.id.RL_CHATLIST_NONE_BOX).getVisibility());
	}

	@Test
	public void blockingTheUserDropsTheRoom() throws Exception {
		ListView list = openList(2);
		swipeAction(list, R.id.TV_SWIPE_CHATLIST_BLOCK);
		app.shows(Chatting.text(R.string.chat_block));
		assertTrue(app.server.chats.blocked(me.id, ann.id));
		assertTrue(app.host.runUntil(() -> !app.host.texts().contains("Ann"), 5));
	}

	@Test
	public void roomsBeyondTheQuotaAskForVip() throws Exception {
		// Eleven rooms is one past the quota of 10, so clicking the first row brings the VIP offer
		// instead of opening the room.
		ListView list = openList(11);
		list.performItemClick(list.getChildAt(0), 0, 0);
		app.shows(Chatting.text(R.string.toast_popup_tryout_chat_but_not_vip));
	}

	@Test
	public void theQuotaBoxOffersVipToOthers() throws Exception {
		openList(1);
		app.host.activity.findViewById(R.id.RL_CHATLIST_AVAILABLE_BOX).performClick();
		assertTrue(app.host.runUntil(() -> app.screen() instanceof VipFragment, 5));
	}

	@Test
	public void vipSeesTheDaysLeft() throws Exception {
		StubServer.User vic = app.user("Vic", 1);
		vic.vip = 1;
		// 10 * 86400000 ms is ten days ahead, so the remaining-days text must have its "#1"
		// placeholder replaced by "10".
		vic.vipDate = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
				.format(new java.util.Date(System.currentTimeMillis() + 10 * 86400000L));
		app.signIn(vic).notifyItemAction(111, 300, "0");
		// A VIP's quota line reads 99 instead of 10.
		app.shows("0 of 99 conversations");
		app.host.activity.findViewById(R.id.RL_CHATLIST_AVAILABLE_BOX).performClick();
		app.shows(Chatting.text(R.string.main_peepvip_remain).replace("#1", "10"));
	}
}
