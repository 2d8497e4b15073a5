/*
 * Receives owned purchases from the inventory query started by InitCallback. A failed result, a
 * null inventory, or missing items or billing shows the network error dialog. Otherwise the owned
 * purchases of listed items that pass isVerifiedPurchase are collected. The first one is consumed
 * with restoring set; with none, the flow moves on to queryAllSkus.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.Data.InAppItem;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Inventory;
import com.galrolor.peepapp.util.Purchase;
import com.withplay.comet.R;

import java.util.ArrayList;
import java.util.List;

final class PurchaseVerifyCallback implements BillingHelper.InventoryListener {
  final GemFragment owner;

  PurchaseVerifyCallback(GemFragment ownerFragment) {
    owner = ownerFragment;
  }

  @Override
  public void onQueryInventory(BillingResult result, Inventory inventory)
  {
    if(result.isFailure()) {
      owner.showDialog(owner.getString(R.string.common_net_error_check));
    } else if(inventory == null) {
      owner.showDialog(owner.getString(R.string.common_net_error_check));
    } else if(owner.items == null || owner.billing == null) {
      owner.showDialog(owner.getString(R.string.common_net_error_check));
    } else {
      Purchase purchase = null;
      List<Purchase> goodList = new ArrayList();
      int size = owner.items.size();
      // Example: items A, B and C, with B owned and passing and C owned with a mismatched payload,
      // give goodList [B], so B is consumed. Only the first entry is ever consumed per query.
      for(int k = 0; k < size; ++k) {
        purchase = inventory.getPurchase(((InAppItem)owner.items.get(k)).productId);
        if (purchase != null && GemFragment.isVerifiedPurchase(owner, purchase)) {
          goodList.add(inventory.getPurchase(((InAppItem)owner.items.get(k)).productId));
        }
      }

      if(goodList.size() > 0) {
        owner.restoring = true;
        owner.billing.consumeAsync((Purchase)goodList.get(0), owner.onBillingResult);
      } else {
        GemFragment.queryAllSkus(owner);
      }
    }
  }
}
