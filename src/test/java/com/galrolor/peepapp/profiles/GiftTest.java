/*
 * Sends a gift from another user's badge screen and checks both outcomes. With enough gems, the
 * gift's price is taken and the recipient gains a badge; with too few, the app moves to the gem
 * screen and nothing changes on the server. pickGift drives the shared path from sign-in through
 * the badge screen and gift shop to the confirmation dialog. The tests then check the screen
 * shown, StubServer's user fields and the badge list.
 */
package com.galrolor.peepapp.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.GridView;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Fragment.BadgeFragment;
import com.galrolor.peepapp.Fragment.GemFragment;
import com.galrolor.peepapp.Fragment.GiftShopFragment;
import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	final AppHost host = new AppHost();

	/**
	 * Returns whatever fragment the main container holds, or null, so the waits can test its
	 * class.
	 */
	private Object shown(MainActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.container);
	}

	/** From the user's badges to the gift shop, then a tap on the gift at index and OK. */
	private MainActivity pickGift(StubServer.User me, StubServer.User to, int index) throws Exception {
		MainActivity main = Social.signIn(host, me);
		Bundle user = new Bundle();
		user.putLong("BUNDLE_USERID", to.id);
		user.putString("BUNDLE_USERNAME", to.name);
		// The badge screen is opened for the recipient in this bundle, not for the signed-in user.
		main.notifyBundleAction(204, user);
		assertTrue(host.runUntil(() -> shown(main) instanceof BadgeFragment, 10));
		host.activity.findViewById(R.id.TV_BADGE_GIFT).performClick();
		// The shop counts as loaded once a text containing 60 appears.
		assertTrue(host.runUntil(() -> shown(main) instanceof GiftShopFragment && Social.shows(host, "60"), 10));
		GridView gifts = host.activity.findViewById(R.id.GV_GIFT_MAIN_GRIDVIEW);
		gifts.getChildAt(index).findViewById(R.id.IV_GIFT_ITEM_IMAGE).performClick();
		// This wait is not asserted; if no dialog shows, the cast below fails on null.
		host.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return main;
	}

	@Test
	public void givingAGiftTakesTheGemsAndAddsTheBadge() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User me = server.addUser("gi1@example.com", "secret1", "Nora", 2, 1990);
		StubServer.User bob = server.addUser("gi2@example.com", "secret1", "Olle", 1, 1992);
		me.gem = 35;
		bob.gem = 10;
		// Olle first gets badge 1 posted to himself, so his grid starts with one entry and the
		// gift brings it to two.
		Social.call("/profile/postBadge/", "userId=" + bob.id + "&uId=" + bob.id + "&badgeId=1");
		MainActivity main = pickGift(me, bob, 2);

		assertTrue(host.runUntil(() -> shown(main) instanceof BadgeFragment
				&& ((GridView) host.activity.findViewById(R.id.GV_BADGE_MAIN_GRIDVIEW)).getAdapter().getCount() == 2, 10));
		// The gift at index 2 costs 30 here: 35 gems less the 5 left.
		assertEquals(5, me.gem);
		assertTrue(Social.call("/profile/getBadgeList/", "userId=" + bob.id).contains("Nora"));
	}

	@Test
	public void tooFewGemsLeadsToTheGemScreen() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User me = server.addUser("gi3@example.com", "secret1", "Pia", 2, 1990);
		StubServer.User bob = server.addUser("gi4@example.com", "secret1", "Rolf", 1, 1992);
		// 15 gems fall short of the gift at index 1. So the confirmation leads to the gem screen,
		// the gems stay at 15, and Rolf's badge list stays an empty JSON array.
		me.gem = 15;
		MainActivity main = pickGift(me, bob, 1);

		assertTrue(host.runUntil(() -> shown(main) instanceof GemFragment, 10));
		assertEquals(15, me.gem);
		assertTrue(Social.call("/profile/getBadgeList/", "userId=" + bob.id).equals("[]"));
	}
}
