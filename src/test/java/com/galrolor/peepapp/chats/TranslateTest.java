/*
 * Tests the gem-paid translation flow in a chat room. open seeds Ann's last message with a given
 * type, signs Max in with a gem balance and opens the room. answer does the same with a type 3
 * message and clicks that message's bottom box. pay presses the button in the translate dialog.
 * Checks read the balance on the user object and the server's last message, whose text is a system
 * code such as SYS_TRANS_START.
 */
package com.galrolor.peepapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.galrolor.peepapp.Fragment.GemFragment;
import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

	final Chatting app = new Chatting();
	StubServer.User me;

	/** Opens Max's room where Ann's last message is message (of the type) and shows the text. */
	MainActivity open(String message, int type, String shown, int gems) throws Exception {
		me = app.user("Max", 1);
		me.gem = gems;
		StubServer.User ann = app.user("Ann", 2);
		long room = app.server.chats.room(ann.id, me.id);
		app.server.chats.say(room, ann.id, message, type);
		MainActivity main = app.signIn(me);
		main.notifyItemAction(300, 301, String.valueOf(room));
		app.shows(shown);
		return main;
	}

	/** Opens a room where Ann's last message is sysMessage and clicks that message's button. */
	MainActivity answer(String sysMessage, String shown, int gems) throws Exception {
		// Type 3 is the type every SYS_ message in these tests is stored with.
		MainActivity main = open(sysMessage, 3, shown, gems);
		ListView list = (ListView) main.findViewById(R.id.LV_CHAT_LISTVIEW);
		// Child 0 is the only message row, Ann's seeded message.
		list.getChildAt(0).findViewById(R.id.RL_CHAT_ITEM_PEEP_MESSAGE_CONTENT_BOTTOM).performClick();
		app.host.runUntil(() -> false, 1);
		return main;
	}

	void pay() throws Exception {
		// Uses getLatestDialog rather than the alert-dialog lookup, since the translate prompt is
		// read through a view id inside the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.TV_TRANSLATE_DIALOG_BTN).performClick();
		app.host.runUntil(() -> false, 1);
	}

	String lastMessage() {
		return app.server.chats.messages.get(app.server.chats.messages.size() - 1).text;
	}

	@Test
	public void theTranslateButtonSpendsGemsAndStartsTranslation() throws Exception {
		MainActivity main = open("Hello", 1, "Hello", 30);
		main.findViewById(R.id.TV_CHAT_TRANSLATE).performClick();
		app.host.runUntil(() -> false, 1);
		pay();
		app.shows(Chatting.text(R.string.translate_chat_start_2));
		app.shows(Chatting.text(R.string.translate_translating));
		// The balance goes from 30 to 20, so starting a translation costs 10 gems.
		assertEquals(20, me.gem);
		assertEquals("SYS_TRANS_START", lastMessage());
		// Ann's seeded message is stored first, so index 1 is the start notice, and it must be
		// stored under Max's id.
		assertEquals(me.id, app.server.chats.messages.get(1).userId);
	}

	@Test
	public void takingAnOfferSpendsGemsAndStartsTranslation() throws Exception {
		answer("SYS_TRANS_OFFER", Chatting.text(R.string.translate_chat_request), 30);
		pay();
		app.shows(Chatting.text(R.string.translate_chat_start_2));
		app.shows(Chatting.text(R.string.translate_translating));
		assertEquals(20, me.gem);
		assertEquals("SYS_TRANS_START", lastMessage());
	}

	@Test
	public void tooFewGemsForTheOfferLeadToTheGemScreen() throws Exception {
		// 5 gems is below the 10 the start costs. The paid notice shows, the gem shop opens, and
		// the balance stays at 5.
		answer("SYS_TRANS_OFFER", Chatting.text(R.string.translate_chat_request), 5);
		pay();
		app.shows(Chatting.text(R.string.try_after_paid));
		assertTrue(app.host.runUntil(() -> app.screen() instanceof GemFragment, 5));
		assertEquals(5, me.gem);
	}

	@Test
	public void acceptingARequestSpendsGems() throws Exception {
		// The request renders as a sentence naming Ann, rather than its raw code.
		answer("SYS_TRANS_REQUEST", "Ann asks for help with translation.", 30);
		app.press(Chatting.YES);
		app.shows(Chatting.text(R.string.translate_chat_start_2));
		assertEquals(20, me.gem);
		assertEquals("SYS_TRANS_ACCEPT", lastMessage());
	}

	@Test
	public void tooFewGemsToAcceptLeadToTheGemScreen() throws Exception {
		answer("SYS_TRANS_REQUEST", "Ann asks for help with translation.", 5);
		app.press(Chatting.YES);
		assertTrue(app.host.runUntil(() -> app.screen() instanceof GemFragment, 5));
		// No accept was stored, so the request is still the server's last message.
		assertEquals("SYS_TRANS_REQUEST", lastMessage());
	}

	@Test
	public void theEndOfATranslationShowsNoBubble() throws Exception {
		me = app.user("Max", 1);
		StubServer.User ann = app.user("Ann", 2);
		long room = app.server.chats.room(ann.id, me.id);
		// The end marker is stored before "Hello", so it is row 0 of the list, and its message box
		// must be hidden.
		app.server.chats.say(room, ann.id, "SYS_TRANS_END", 3);
		app.server.chats.say(room, ann.id, "Hello", 1);
		app.signIn(me).notifyItemAction(300, 301, String.valueOf(room));
		app.shows("Hello");
		ListView list = (ListView) app.host.activity.findViewById(R.id.LV_CHAT_LISTVIEW);
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.RL_CHAT_ITEM_PEEP_MESSAGE_BOX).getVisibility());
	}
}
