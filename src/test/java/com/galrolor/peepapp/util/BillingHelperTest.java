/*
 * Runs BillingHelper against InAppBillingServiceStub, bound through Robolectric under the
 * com.android.vending component name, to check setup, an inventory query and a purchase attempt.
 * setUp binds the service and completes setup before each test. The callbacks write into
 * one-element arrays so their results reach the test.
 */
package com.galrolor.peepapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.android.vending.billing.InAppBillingServiceStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

	private final InAppBillingServiceStub store = new InAppBillingServiceStub();
	/**
	 * One-element arrays let lambdas, which can capture only effectively final locals, hand back
	 * their results.
	 */
	private final BillingResult[] result = new BillingResult[1];
	private final Object[] answer = new Object[1];
	private BillingHelper helper;

	@Before
	public void setUp() {
		Application application = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingServiceStub"), store);
		helper = new BillingHelper(application, "unused: the unpaid store returns no purchase to check");
		helper.startSetup(r -> result[0] = r);
		// Binding and the setup callback are delivered on the main looper, so it is idled before
		// the result is checked.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(result[0].isSuccess());
	}

	@Test
	public void unpaidStoreOwnsNothingAndListsPrices() throws Exception {
		store.addProduct("gem_100", "$1.99", "100 gems", "A pack of gems");
		// The inventory is read right after this call with no looper idle, so the test relies on
		// the callback running before queryInventory returns.
		helper.queryInventory(Arrays.asList("gem_100", "vip_30"), (r, inventory) -> {
			result[0] = r;
			answer[0] = inventory;
		});
		Inventory inventory = (Inventory) answer[0];
		assertTrue(result[0].isSuccess());
		assertNull(inventory.getPurchase("gem_100"));
		assertEquals("$1.99", inventory.getSkuDetails("gem_100").price);
		// vip_30 was never added to the store, so it has no details.
		assertNull(inventory.getSkuDetails("vip_30"));
	}

	@Test
	public void purchaseIsNotGranted() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// Presetting a non-null value means the null check below proves the callback ran and
		// passed a null purchase.
		answer[0] = "unset";
		helper.launchPurchaseFlow(activity, "gem_100", 0, (r, purchase) -> {
			result[0] = r;
			answer[0] = purchase;
		}, "payload");
		assertTrue(result[0].isFailure());
		assertNull(answer[0]);
	}
}
