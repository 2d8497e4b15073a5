package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.Data.InAppItem;
import com.galrolor.peepapp.e.BillingHelper;
import com.galrolor.peepapp.e.BillingResult;
import com.galrolor.peepapp.e.Inventory;
import com.galrolor.peepapp.e.Purchase;
import com.withplay.comet.R;

import java.util.ArrayList;
import java.util.List;

final class PurchaseVerifyCallback implements BillingHelper.InventoryListener {
  final GemFragment owner;

  PurchaseVerifyCallback(GemFragment ownerFragment) {
    owner = ownerFragment;
  }

  @Override
  public void onInventoryQueried(BillingResult result, Inventory inventory)
  {
    // Failure, a missing inventory, or missing items or billing all give the same network error
    // alert.
    if(result.isFailure()) {
      owner.showAlert(owner.getString(R.string.common_net_error_check));
    } else if(inventory == null) {
      owner.showAlert(owner.getString(R.string.common_net_error_check));
    } else if(owner.items == null || owner.billing == null) {
      owner.showAlert(owner.getString(R.string.common_net_error_check));
    } else {
      Purchase purchase = null;
      List<Purchase> goodList = new ArrayList();
      int size = owner.items.size();
      for(int k = 0; k < size; ++k) {
        // Looks up each catalogue sku among owned purchases and keeps those that pass
        // verification.
        purchase = inventory.getPurchase(((InAppItem)owner.items.get(k)).sku);
        if (purchase != null && GemFragment.isVerifiedPurchase(owner, purchase)) {
          goodList.add(inventory.getPurchase(((InAppItem)owner.items.get(k)).sku));
        }
      }

      if(goodList.size() > 0) {
        owner.restoring = true;
        // Consumes only the first good purchase; restoring marks this as recovery rather than a
        // new buy.
        owner.billing.consume((Purchase)goodList.get(0), owner.onBillingResult);
      } else {
        // With nothing to restore, go on to load sku details for display.
        GemFragment.queryAllSkus(owner);
      }
    }
  }
}
