/*
 * Simulates a purchase left in preferences (type, product, original JSON and signature) and checks
 * three ways it is posted again: at app start, through the gem shop's try-again and through the
 * VIP shop's. The stub server records each refused JSON in refused. After every path the JSON is
 * still stored, the consume-finished flag is still false and the server account gained no gems or
 * VIP.
 */
package com.galrolor.peepapp.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Fragment.GemFragment;
import com.galrolor.peepapp.Fragment.UserListFragment;
import com.galrolor.peepapp.Fragment.VipFragment;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.StubServer;

/** A purchase stored earlier and not confirmed by the server, posted again. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {

	/**
	 * The same string is stored in preferences and expected in the server's refused list, so a
	 * post is matched by plain equality.
	 */
	static final String JSON = "{\"productId\":\"gem_100\",\"purchaseToken\":\"token-1\"}";
	final AppHost host = new AppHost();
	final Context context = RuntimeEnvironment.getApplication();
	List<String> refused;

	@Before
	public void storePurchase() throws Exception {
		// The server is reached statically through AppHost, so the list may hold posts from
		// earlier tests and is cleared here.
		refused = AppHost.server().payments.refused;
		refused.clear();
		Preferences.putString("PREFERENCE_PURCHASE_ITEM_TYPE", "inapp", context);
		Preferences.putString("PREFERENCE_PURCHASE_ITEM_PRODUCT_ID", "gem_100", context);
		Preferences.putString("PREFERENCE_PURCHASE_ORIGIN_JSON", JSON, context);
		Preferences.putString("PREFERENCE_PURCHASE_SIGNATURE", "Zm9yZ2Vk", context);
	}

	/**
	 * A purchase counts as unconfirmed while its original JSON is still stored and the
	 * consume-finished flag is false.
	 */
	private void assertUnconfirmed() {
		assertEquals(JSON, Preferences.getString("PREFERENCE_PURCHASE_ORIGIN_JSON", context));
		assertFalse(Preferences.getBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", context));
	}

	@Test
	public void startPostsTheStoredPurchaseAgain() throws Exception {
		StubServer.User me = AppHost.server().addUser("rec1@example.com", "secret1", "Rita", 2, 1990);
		Preferences.putLong("PREFERENCE_USERINFO_ID", me.id, context);
		// This static flag is set before launch; with it set, the start is expected to post the
		// stored purchase within 15 seconds.
		UserListFragment.billingInitPending = true;
		host.launch();

		assertTrue(host.runUntil(() -> refused.contains(JSON), 15));
		// An extra second lets the app handle the refusal before the checks.
		host.runUntil(() -> false, 1);
		assertTrue(host.activity instanceof MainActivity);
		assertUnconfirmed();
		assertEquals(0, me.gem);
	}

	@Test
	public void gemShopTryAgainPostsItAgain() throws Exception {
		StubServer.User me = AppHost.server().addUser("rec2@example.com", "secret1", "Rosa", 2, 1990);
		GemFragment gem = (GemFragment) GemTest.open(host, me, R.id.RL_SIDEBAR_LIST_GEM);
		// Opening the shop may already post the stored purchase, so the list is reset to count
		// only posts made from here on.
		refused.clear();

		// The cast picks the ConfirmDialog overload, and the method is called directly with no
		// dialog shown.
		gem.onPositive((ConfirmDialog) null);
		assertTrue(host.runUntil(() -> host.texts().contains(GemTest.text(R.string.network_unknown_error)), 5));
		// onPositive makes exactly one post; the try-again button in the error alert then brings
		// the count to two.
		assertEquals(List.of(JSON), refused);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.runUntil(() -> refused.size() == 2, 5));
		assertUnconfirmed();
		assertEquals(0, me.gem);
	}

	@Test
	public void vipShopTryAgainPostsItAgain() throws Exception {
		StubServer.User me = AppHost.server().addUser("rec3@example.com", "secret1", "Ruben", 1, 1990);
		// The VIP shop is reached through the settings screen's membership row rather than through
		// the drawer.
		GemTest.open(host, me, R.id.RL_SIDEBAR_LIST_SETTING);
		host.activity.findViewById(R.id.RL_SETTING_MEMBERSHIP).performClick();
		host.runUntil(() -> false, 2);
		VipFragment vip = (VipFragment) host.activity.getFragmentManager().findFragmentById(R.id.container);

		vip.onPositive((ConfirmDialog) null);
		assertTrue(host.runUntil(() -> host.texts().contains(GemTest.text(R.string.network_unknown_error)), 5));
		assertTrue(refused.contains(JSON));
		assertUnconfirmed();
		assertEquals(0, me.vip);
	}
}
