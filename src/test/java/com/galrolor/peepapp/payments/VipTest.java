/*
 * Tests the VIP shop, reached from the settings screen's membership row, against a stub store and
 * server. A store error on buying returns to settings with VIP still off in preferences, in user
 * info and in the row's label, and the shop still opens again. A purchase the server refuses
 * leaves both the server's VIP and the local VIP at zero.
 */
package com.galrolor.peepapp.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Fragment.VipFragment;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

	final AppHost host = new AppHost();

	/** Settings' membership row, which opens the VIP shop for a member without VIP. */
	private void openVip() throws Exception {
		host.activity.findViewById(R.id.RL_SETTING_MEMBERSHIP).performClick();
		// The shop counts as open once its total of 9.99 is on screen.
		assertTrue(host.runUntil(() -> host.texts().contains("Total $ 9.99"), 5));
	}

	@Test
	public void vipShopListsTermsAndBuyingGrantsNothing() throws Exception {
		StubServer.User me = AppHost.server().addUser("vip1@example.com", "secret1", "Viktor", 1, 1990);
		host.store.addProduct("vip_1month", "$9.99", "VIP 1 month", "One month of VIP");
		GemTest.open(host, me, R.id.RL_SIDEBAR_LIST_SETTING);
		openVip();

		ListView list = host.activity.findViewById(R.id.LV_VIP_LIST);
		// Clicks position 1 with a row view built from the adapter, as a tap on the list's second
		// row would.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getItemIdAtPosition(1));
		assertTrue(host.runUntil(() -> host.texts().contains("Error purchasing: Unable to buy item. (response: 1)"), 5));
		// After the failed buy the settings screen comes back, which shows up as its membership
		// row.
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.RL_SETTING_MEMBERSHIP) != null, 5));
		assertFalse(Preferences.getBoolean("PREFERENCE_USERINFO_VIP", RuntimeEnvironment.getApplication()));
		assertEquals(0, AppUtils.getUserInfo().vip);
		assertEquals(GemTest.text(R.string.setting_join_vip), ((TextView) host.activity.findViewById(R.id.TV_SETTING_MEMBERSHIP)).getText().toString());
		openVip();
		assertTrue(host.activity.getFragmentManager().findFragmentById(R.id.container) instanceof VipFragment);
	}

	@Test
	public void purchaseWithoutStoreSignatureIsRefused() throws Exception {
		StubServer.User me = AppHost.server().addUser("vip2@example.com", "secret1", "Vidar", 1, 1990);
		host.store.addPurchase("vip_1month", "Zm9yZ2Vk");
		GemTest.open(host, me, R.id.RL_SIDEBAR_LIST_SETTING);
		// No openVip here: the test waits for the refusal message, not for the total.
		host.activity.findViewById(R.id.RL_SETTING_MEMBERSHIP).performClick();

		assertTrue(host.runUntil(() -> host.texts().contains(GemTest.text(R.string.common_net_error_check)), 5));
		assertEquals(0, me.vip);
		assertEquals(0, AppUtils.getUserInfo().vip);
	}
}
