/*
 * Tests the gem shop against a stub store and server. open stores the user id, launches and waits
 * for MainActivity. It then clicks a drawer row and returns whatever fragment sits in the
 * container, possibly null; VipTest and RecoveryTest reuse it. A store error on buying and a
 * purchase the server refuses must both leave the app's user info and the server account at zero
 * gems. A device without the billing service must show the setup failure.
 */
package com.galrolor.peepapp.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GemTest {

	final AppHost host = new AppHost();

	/** Signs the user in from the start and opens a screen from the side menu. */
	static Fragment open(AppHost host, StubServer.User user, int menuItem) throws Exception {
		Preferences.putLong("PREFERENCE_USERINFO_ID", user.id, RuntimeEnvironment.getApplication());
		host.launch();
		assertTrue(host.runUntilShown(MainActivity.class, 15));
		// One idle second, result ignored, so the drawer row exists before it is clicked.
		host.runUntil(() -> false, 1);
		host.activity.findViewById(menuItem).performClick();
		// Two seconds with no condition, so the fragment is read only after whatever the click
		// started has run.
		host.runUntil(() -> false, 2);
		return host.activity.getFragmentManager().findFragmentById(R.id.container);
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void gemShopListsStorePricesAndBuyingGrantsNothing() throws Exception {
		StubServer.User me = AppHost.server().addUser("gem1@example.com", "secret1", "Gemma", 2, 1990);
		host.store.addProduct("gem_100", "$1.99", "100 gems", "A pack of gems");
		open(host, me, R.id.RL_SIDEBAR_LIST_GEM);
		assertTrue(host.texts().contains("100 gems") && host.texts().contains("$1.99"));

		host.activity.findViewById(R.id.BTN_GEM_BUY).performClick();
		// The stub store answers a buy with response 1, and the shop shows it in this message.
		assertTrue(host.runUntil(() -> host.texts().contains("Error purchasing: Unable to buy item. (response: 1)"), 5));
		assertEquals(0, AppUtils.getUserInfo().gem);
		assertEquals(0, me.gem);
	}

	@Test
	public void purchaseWithoutStoreSignatureIsRefused() throws Exception {
		StubServer.User me = AppHost.server().addUser("gem2@example.com", "secret1", "Greta", 2, 1990);
		// A pending gem_100 purchase with this signature string; the app is expected to post it
		// and the server to refuse it.
		host.store.addPurchase("gem_100", "Zm9yZ2Vk");
		open(host, me, R.id.RL_SIDEBAR_LIST_GEM);

		assertTrue(host.runUntil(() -> host.texts().contains(text(R.string.common_net_error_check)), 5));
		assertEquals(0, AppUtils.getUserInfo().gem);
		assertEquals(0, me.gem);
	}

	@Test
	public void gemShopWithoutTheStoreFailsToStart() throws Exception {
		StubServer.User me = AppHost.server().addUser("gem3@example.com", "secret1", "Gunn", 2, 1990);
		// Binding the billing service intent fails, so the shop's setup reports response 3.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		open(host, me, R.id.RL_SIDEBAR_LIST_GEM);

		// Checked at once, since open has already run the looper for the shop's start.
		assertTrue(host.texts().contains("Failed initialize. - Billing service unavailable on device. (response: 3)"));
	}
}
