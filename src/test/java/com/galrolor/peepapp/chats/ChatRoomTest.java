/*
 * Robolectric tests of a single chat room against the stub server. openRoom seeds Ann's room with
 * one message from each side, optionally adds other rooms for Max, signs Max in and opens the
 * room, then waits for "Hi Max". send types into the edit box, taps send, and lets the app run.
 * Assertions compare the screen with the server's message list, whose last entry is the newest
 * stored message.
 */
package com.galrolor.peepapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ListView;

import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.Fragment.ChatFragment;
import com.galrolor.peepapp.Fragment.GemFragment;
import com.withplay.comet.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Chats;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

	final Chatting app = new Chatting();
	StubServer.User me;
	StubServer.User ann;
	long room;

	/**
	 * otherRooms raises Max's room count. openRoom(10) gives 11 rooms, one past the quota of 10
	 * seen in the list tests, which the held-back send relies on.
	 */
	MainActivity openRoom(int otherRooms) throws Exception {
		me = app.user("Max", 1);
		ann = app.user("Ann", 2);
		room = app.server.chats.room(ann.id, me.id);
		for (int i = 0; i < otherRooms; i++) {
			app.server.chats.room(app.user("Bea", 2).id, me.id);
		}
		app.server.chats.say(room, ann.id, "Hi Max", 1);
		app.server.chats.say(room, me.id, "Hi Ann", 1);
		MainActivity main = app.signIn(me);
		main.notifyItemAction(300, 301, String.valueOf(room));
		app.shows("Hi Max");
		return main;
	}

	void send(MainActivity main, String text) throws Exception {
		((EditText) main.findViewById(R.id.ET_CHAT_EDITBOX)).setText(text);
		main.findViewById(R.id.IV_CHAT_SEND).performClick();
		// A condition that never holds makes runUntil wait out its full limit, giving the send's
		// request time to finish. Its result is ignored.
		app.host.runUntil(() -> false, 1);
	}

	@Test
	public void sendingShowsTheMessageAndTheOthersNewOnes() throws Exception {
		MainActivity main = openRoom(0);
		assertTrue(app.host.texts().contains("Hi Ann"));
		// Ann's message is stored before Max sends. The room must still show it after the send,
		// next to Max's own text.
		app.server.chats.say(room, ann.id, "How are you?", 1);
		send(main, "Fine, thanks");
		app.shows("Fine, thanks");
		app.shows("How are you?");
		// The server's last stored message is the one just sent.
		Chats.Message sent = app.server.chats.messages.get(app.server.chats.messages.size() - 1);
		assertEquals("Fine, thanks", sent.text);
		// Today's date heads the messages, each with its time.
		assertTrue(app.host.texts().contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		// sent.date is in seconds, so it is multiplied by 1000 before formatting as a Date.
		assertTrue(app.host.texts().contains(new SimpleDateFormat("HH:mm").format(new Date(sent.date * 1000))));
	}

	@Test
	public void aPushBringsTheOthersMessage() throws Exception {
		MainActivity main = openRoom(0);
		app.server.chats.say(room, ann.id, "Still there?", 1);
		// Delivers a push as a local broadcast on the app's intent action, with the room id as
		// chatid. The open room then fetches Ann's new message.
		LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.withplay.comet_LOCAL_INTENT")
				.putExtra("running", 1).putExtra("type", 1).putExtra("chatid", room));
		app.shows("Still there?");
	}

	@Test
	public void olderMessagesLoadAtTheTop() throws Exception {
		me = app.user("Max", 1);
		ann = app.user("Ann", 2);
		room = app.server.chats.room(ann.id, me.id);
		// Of the 25 messages, the room first shows the newest, "Message 25". Selecting row 0
		// scrolls to the top, which loads the older ones until the adapter holds all 25.
		for (int i = 1; i <= 25; i++) {
			app.server.chats.say(room, ann.id, "Message " + i, 1);
		}
		MainActivity main = app.signIn(me);
		main.notifyItemAction(300, 301, String.valueOf(room));
		app.shows("Message 25");
		ListView list = (ListView) main.findViewById(R.id.LV_CHAT_LISTVIEW);
		list.setSelection(0);
		assertTrue(app.host.runUntil(() -> list.getAdapter().getCount() == 25, 10));
		// Selects the top again, since the older messages were inserted above the first selection.
		list.setSelection(0);
		app.shows("Message 1");
	}

	@Test
	public void emptyTextIsNotSent() throws Exception {
		MainActivity main = openRoom(0);
		int stored = app.server.chats.messages.size();
		// Whitespace-only text is refused on the device: the write prompt shows and the server's
		// message count does not change.
		send(main, "   ");
		app.shows(Chatting.text(R.string.main_write_msg));
		assertEquals(stored, app.server.chats.messages.size());
	}

	@Test
	public void aSendTheServerHoldsBackShowsItsNotice() throws Exception {
		MainActivity main = openRoom(10);
		send(main, "Hello again");
		app.shows(Chatting.text(R.string.try_after_paid));
		// The send was held back, so the server's newest message is still Max's seeded "Hi Ann".
		assertEquals("Hi Ann", app.server.chats.messages.get(app.server.chats.messages.size() - 1).text);
		// OK opens the shop; leaving it unpaid returns to the room.
		app.press(Chatting.YES);
		assertTrue(app.host.runUntil(() -> app.screen() instanceof GemFragment, 5));
		main.onBackPressed();
		app.host.runUntil(() -> false, 2);
		assertTrue(app.screen() instanceof ChatFragment);
	}

	@Test
	public void aSendToWhoBlockedMeIsDropped() throws Exception {
		MainActivity main = openRoom(0);
		app.server.chats.block(ann.id, me.id);
		send(main, "Hello?");
		// Ann has blocked Max, so the send is dropped. The server keeps "Hi Ann" as the last
		// message and the text stays in the edit box.
		assertEquals("Hi Ann", app.server.chats.messages.get(app.server.chats.messages.size() - 1).text);
		assertEquals("Hello?", ((EditText) main.findViewById(R.id.ET_CHAT_EDITBOX)).getText().toString());
	}
}
