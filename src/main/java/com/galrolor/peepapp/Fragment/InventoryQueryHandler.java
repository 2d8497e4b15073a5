/*
 * Fills the gem list once the billing inventory query returns. A failed result, a null inventory
 * or a null item list each shows the network error dialog and logs to Crashlytics. Otherwise each
 * item's price, title and description are copied from the matching SkuDetails. The list is then
 * bound to a new InAppListAdapter with GemListItemClickListener, and the last row is clicked after
 * 500 ms.
 */
package com.galrolor.peepapp.Fragment;

import android.os.Handler;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.galrolor.peepapp.adapter.InAppListAdapter;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Inventory;
import com.galrolor.peepapp.util.SkuDetails;
import com.withplay.comet.R;

final class InventoryQueryHandler implements
		BillingHelper.InventoryListener {
	final GemFragment owner;

	InventoryQueryHandler(GemFragment main) {
		owner = main;
	}

	@Override
	public final void onQueryInventory(BillingResult result,
                                         Inventory inventory) {
		if (result.isFailure()) {
			owner.showDialog(owner
					.getString(R.string.common_net_error_check));
			Crashlytics.log(Log.ERROR, "Comet", "#mQueryPriceListener : " + result.message);
			return;
		}
		if (inventory == null) {
			owner.showDialog(owner
					.getString(R.string.common_net_error_check));
			Crashlytics.log(Log.ERROR, "Comet", "#mQueryPriceListener inventory Null : " + result.message);
			return;
		}

		if (owner.items == null) {
			owner.showDialog(owner
					.getString(R.string.common_net_error_check));
			Crashlytics.log(Log.ERROR, "Comet", "#mQueryPriceListener mArrInappInfo Null : " + result.message);
			return;
		}

		// len is also passed to DelayedItemClickRunnable, which clicks index len - 1, so 4 items
		// select index 3.
		int len = owner.items.size();
		for (int c = 0; c < len; c++) {
			// Looked up by productId; items with no SkuDetails keep their existing price, title
			// and description.
			SkuDetails details = inventory.getSkuDetails(owner.items
					.get(c).productId);
			if (details != null) {
				owner.items.get(c).price = details
						.price;
				owner.items.get(c).title = details
						.title;
				owner.items.get(c).description = details.description;

			}
		}

		InAppListAdapter adapter = new InAppListAdapter(
				owner.context,
				owner.items);

		owner.aq.id(R.id.LV_GEM_LIST).adapter(adapter);
		owner.aq.id(R.id.LV_GEM_LIST)
				.itemClicked(new GemListItemClickListener(this));

		// select the last item once the list has been laid out
		new Handler().postDelayed(new DelayedItemClickRunnable(this, len), 500L);

		// Runs right away, before the delayed row click fires 500 ms later.
		owner.setLoading(false);
	}
}
