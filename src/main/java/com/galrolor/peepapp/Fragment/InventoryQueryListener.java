/*
 * Handles the inventory query made right after billing setup. Failures are reported with a dialog.
 * Otherwise it collects owned purchases of the fragment's items whose developer payload matches.
 * If any are found, the first is consumed through consumeListener and consuming is set; if none
 * are, requestInventory queries the item SKUs with inventoryListener.
 */
package com.galrolor.peepapp.Fragment;

import com.withplay.comet.R;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Inventory;
import com.galrolor.peepapp.util.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * PeepApp's InventoryQueryListener.
 * <p/>
 */
final class InventoryQueryListener implements BillingHelper.InventoryListener {
    /**
     * Owning fragment.
     */
    final VipFragment this_;

    /**
     * Constructor of InventoryQueryListener.
     *
     * @param vipFragment vipFragment
     */
    InventoryQueryListener(final VipFragment vipFragment) {
        this_ = vipFragment;
    }

    @Override
    public final void onQueryInventory(BillingResult result, Inventory inv) {
        // A failed query and a null inventory both lead to the same network error dialog.
        if (result.isFailure()) {
            this_.showDialog(this_.getString(R.string.common_net_error_check));
        } else if (inv == null) {
            this_.showDialog(this_.getString(R.string.common_net_error_check));
        } else if (this_.items != null && this_.billingHelper != null) {
            int len = this_.items.size();
            List<Purchase> myItems = new ArrayList<Purchase>();
            Purchase purchase = null;
            for (int i = 0; i < len; i++) {
                // Each item's productId is looked up; items the user does not own return null and
                // are skipped.
                purchase = inv.getPurchase(this_.items.get(i).productId);
                if (purchase != null) {
                    if (this_.isDeveloperPayloadMatch(purchase)) {
                        myItems.add(inv.getPurchase(this_.items.get(i).productId));
                    }
                }
            }
            // Only one purchase is consumed per callback. Example: two owned items with matching
            // payloads give myItems of size 2, but only myItems.get(0) is passed to consumeAsync.
            if (myItems.size() > 0) {
                this_.consuming = true;
                this_.billingHelper.consumeAsync(myItems.get(0), this_.consumeListener);
            } else {
                this_.requestInventory();
            }
        }
    }
}
