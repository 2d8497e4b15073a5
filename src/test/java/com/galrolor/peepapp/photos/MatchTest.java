/*
 * Drives the match screen's card stack against the stub server: users get profile photos, photos
 * are posted for them, and the screen is reached through the drawer or a notification. Helpers
 * wait for the stack to hold a given number of laid-out cards with loaded images, read the photo
 * id at a position, and fling the top card the way the pass button does. The tests check four
 * things: a like records a follow while a pass does not, a second page loads near the end, a
 * notified photo leads the stack, and the gender choice decides whose photos appear.
 */
package com.galrolor.peepapp.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.Fragment.MatchFragment;
import com.galrolor.peepapp.dialogs.GenderDialog;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.withplay.comet.R;

import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Photos;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets its own host, while the stub
	 * server is always reached through AppHost.server().
	 */
	final AppHost host = new AppHost();

	/** A user with a profile photo (the server takes likes only from such users). */
	static StubServer.User user(String name, int gender) throws Exception {
		// Every user made here shares the password and the birth year 1990; only the name and the
		// gender value differ.
		StubServer.User user = AppHost.server().addUser(name.toLowerCase() + "@example.com", "secret1", name, gender, 1990);
		user.photo = "photo/" + name + ".jpg";
		return user;
	}

	/** The card stack, once it holds count cards, laid out with their images loaded. */
	SwipeFlingAdapterView cards(int count) throws Exception {
		SwipeFlingAdapterView cards = (SwipeFlingAdapterView) host.activity.findViewById(R.id.CS_MATCH_VIEW);
		// All three conditions must hold at once within 10: the adapter's count matches, at least
		// one card view exists, and every laid-out card's image has a drawable. Callers therefore
		// see drawn cards, not just loaded data.
		assertTrue(host.runUntil(() -> cards.getAdapter().getCount() == count && cards.getChildCount() > 0 && IntStream.range(0,
				cards.getChildCount()).allMatch(i -> ((ImageView) cards.getChildAt(i).findViewById(R.id.IV_MATCH_IMAGE)).getDrawable() != null), 10));
		return cards;
	}

	static long card(SwipeFlingAdapterView cards, int position) {
		// Reads the adapter's item, so positions follow adapter order, not the order of the child
		// views.
		return ((PhotoInfo) cards.getAdapter().getItem(position)).photoId;
	}

	/** Passes the top card as the pass button does (its fling, without the button's tap guard). */
	void pass(SwipeFlingAdapterView cards) throws Exception {
		// Remembered so the wait below can tell that the fling was handled, because the adapter's
		// count changes.
		int count = cards.getAdapter().getCount();
		cards.getTopCardListener().selectRight();
		assertTrue(host.runUntil(() -> cards.getAdapter().getCount() != count, 5));
	}

	@Test
	public void likingACardFollowsItsOwnerAndPassingMovesOn() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User me = user("Max", 1);
		StubServer.User ann = user("Ann", 2);
		StubServer.User bea = user("Bea", 2);
		server.photos.addPhoto(user("Cal", 1).id, 3, Screens.png());
		server.photos.addPhoto(ann.id, 3, Screens.png());
		server.photos.addPhoto(bea.id, 3, Screens.png());
		Screens.open(host, me, R.id.RL_SIDEBAR_LIST_MATCH, MatchFragment.class);
		SwipeFlingAdapterView cards = cards(2);

		// Cal shares Max's gender value, so only Ann's and Bea's photos make the two cards, and
		// Bea's, added last, is shown on top.
		assertTrue(host.runUntil(() -> host.texts().stream().anyMatch(t -> t.contains("Bea,")), 10));
		// The card is drawn: the buttons that the code lays out again lie over it, not above it.
		assertTrue(cards.getHeight() >= cards.getChildAt(cards.getChildCount() - 1).getHeight());
		host.activity.findViewById(R.id.IV_MATCH_MATCH_BUTTON).performClick();
		// The like reaches the server as a follow of Bea with type 3.
		assertTrue(host.runUntil(() -> server.followType(me.id, bea.id) == 3, 5));
		assertTrue(host.runUntil(() -> host.texts().stream().anyMatch(t -> t.contains("Ann,")), 5));
		pass(cards);
		// The pass must not reach the server as a follow: the type for Ann stays 0.
		assertEquals(0, server.followType(me.id, ann.id));
	}

	@Test
	public void moreCardsLoadWhenThreeAreLeft() throws Exception {
		StubServer.User ann = user("Ann", 2);
		Photos.Photo oldest = AppHost.server().photos.addPhoto(ann.id, 3, Screens.png());
		// Twelve photos in all, with ids rising from oldest.
		for (int i = 0; i < 11; i++) {
			AppHost.server().photos.addPhoto(ann.id, 3, Screens.png());
		}
		Screens.open(host, user("Max", 1), R.id.RL_SIDEBAR_LIST_MATCH, MatchFragment.class);
		// The first page holds 10 of the 12, the newest ones, which leaves oldest and oldest + 1
		// for the next page.
		SwipeFlingAdapterView cards = cards(10);

		// Seven passes leave 3 cards, the count at which the next page is fetched.
		for (int i = 0; i < 7; i++) {
			pass(cards);
		}
		// The 3 cards left plus the 2 photos not yet loaded make 5; the new page goes behind the
		// remaining cards with the oldest last, as the two asserts below check.
		cards(5);
		assertEquals(oldest.id, card(cards, 4));
		assertEquals(oldest.id + 1, card(cards, 3));
	}

	@Test
	public void matchOnAPhotoShowsThatPhotoFirst() throws Exception {
		StubServer.User ann = user("Ann", 2);
		Photos.Photo given = AppHost.server().photos.addPhoto(user("Ben", 1).id, 3, Screens.png());
		Photos.Photo other = AppHost.server().photos.addPhoto(ann.id, 3, Screens.png());
		// Max is only signed in here, so the notification alone must open the match screen.
		Screens.signIn(host, user("Max", 1));

		((MainActivity) host.activity).notifyItemAction(100, 213, String.valueOf(given.id));
		// The notification with codes 100 and 213 and the photo id switches the shown fragment to
		// the match screen.
		assertTrue(host.runUntil(() -> Screens.shown(host) instanceof MatchFragment, 5));
		SwipeFlingAdapterView cards = cards(2);
		// The given photo was added before the other one and belongs to Ben, who shares Max's
		// gender value, yet it leads the stack.
		assertEquals(given.id, card(cards, 0));
		assertEquals(other.id, card(cards, 1));
	}

	@Test
	public void cardsAreOfTheOtherGenderUntilAnotherIsChosen() throws Exception {
		Photos.Photo man = AppHost.server().photos.addPhoto(user("Ben", 1).id, 3, Screens.png());
		AppHost.server().photos.addPhoto(user("Cat", 2).id, 3, Screens.png());
		Screens.open(host, user("Ida", 2), R.id.RL_SIDEBAR_LIST_MATCH, MatchFragment.class);
		// Ida's gender value is 2, so Ben's photo (value 1) is the only card and Cat's (value 2)
		// is left out.
		SwipeFlingAdapterView cards = cards(1);
		assertEquals(man.id, card(cards, 0));

		host.activity.findViewById(R.id.TV_MATCH_GENDER_BUTTON).performClick();
		// This dialog is tagged "Dialog" with a capital D, unlike the post guide's "dialog".
		assertTrue(host.runUntil(() -> host.activity.getFragmentManager().findFragmentByTag("Dialog") instanceof GenderDialog, 5));
		((GenderDialog) host.activity.getFragmentManager().findFragmentByTag("Dialog")).getDialog()
				.findViewById(R.id.TV_GENDER_DIALOG_FEMALE).performClick();
		assertTrue(host.runUntil(() -> host.texts().stream().anyMatch(t -> t.contains("Cat,")), 5));
		// After women are chosen, the stack again holds one card, now Cat's, and the gender button
		// shows the women label.
		assertEquals(1, cards.getAdapter().getCount());
		assertTrue(host.texts().contains(host.activity.getString(R.string.match_gender_women)));
		assertTrue(host.texts().stream().noneMatch(t -> t.contains("Ben,")));
	}
}
