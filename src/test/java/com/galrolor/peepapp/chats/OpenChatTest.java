/*
 * Tests opening a chat from other screens through notifyItemAction, passing a user id as the last
 * argument. They check that a room is made once and found again by a later open, and that the room
 * quota blocks new rooms. A non-VIP at 10 rooms gets the VIP offer, and a VIP at 99 rooms gets the
 * limit message.
 */
package com.galrolor.peepapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrolor.peepapp.Fragment.ChatFragment;
import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OpenChatTest {

	final Chatting app = new Chatting();

	@Test
	public void profileMakesTheRoomAndLikedYouFindsIt() throws Exception {
		StubServer.User me = app.user("Max", 1);
		StubServer.User ann = app.user("Ann", 2);
		MainActivity main = app.signIn(me);

		// Opening from a profile creates the room. Opening the same user again from another source
		// must find that room, so Max still has exactly one.
		main.notifyItemAction(104, 301, String.valueOf(ann.id));
		assertTrue(app.host.runUntil(() -> app.screen() instanceof ChatFragment, 10));
		app.shows("Ann");
		main.onBackPressed();
		main.notifyItemAction(211, 301, String.valueOf(ann.id));
		assertTrue(app.host.runUntil(() -> app.screen() instanceof ChatFragment, 10));
		assertEquals(1, app.server.chats.rooms(me.id).size());
	}

	@Test
	public void nonVipAtTheQuotaGetsTheVipOffer() throws Exception {
		StubServer.User me = app.user("Max", 1);
		StubServer.User bob = app.user("Bob", 1);
		for (int i = 0; i < 10; i++) {
			// Each call adds a separate room even for the same pair, as the later count of 10
			// shows. This puts Max at the non-VIP quota.
			app.server.chats.room(bob.id, me.id);
		}
		MainActivity main = app.signIn(me);

		main.notifyItemAction(213, 301, String.valueOf(app.user("Ann", 2).id));
		app.shows(Chatting.text(R.string.toast_popup_tryout_chat_but_not_vip));
		// The blocked open must not have added a room.
		assertEquals(10, app.server.chats.rooms(me.id).size());
	}

	@Test
	public void vipAtTheQuotaGetsTheLimitMessage() throws Exception {
		StubServer.User me = app.user("Max", 1);
		// vip is set before signIn so the app reads Max as VIP.
		me.vip = 1;
		StubServer.User bob = app.user("Bob", 1);
		for (int i = 0; i < 99; i++) {
			app.server.chats.room(bob.id, me.id);
		}
		MainActivity main = app.signIn(me);

		main.notifyItemAction(104, 301, String.valueOf(app.user("Ann", 2).id));
		app.shows("You can have up to 99 conversations.");
	}
}
