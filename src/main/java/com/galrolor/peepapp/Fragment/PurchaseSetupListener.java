/*
 * Continues billing startup for the user list screen once the billing helper's setup finishes. On
 * success, and while the fragment still holds a helper, it reads a stored flag. If the last
 * consume did not finish, it fills the fragment's inappItems from the application's matches and
 * feedItems and queries inventory with the fragment's inventoryListener, which then decides what
 * to consume. UserListFragment starts this from onCreateView while billingInitPending is set.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;

/**
 * Purchase setup listener
 */
final class PurchaseSetupListener implements BillingHelper.BillingSetupListener
{
      
      /** The fragment. */
      final UserListFragment fragment;

      /**
       * Instantiates a new purchase setup listener.
       *
       * @param fragment
       *            the fragment
       */
      PurchaseSetupListener(UserListFragment fragment)
      {
            this.fragment = fragment;
      }

      @Override
      public void onSetupFinished(BillingResult result)
      {
            // A failed setup, or a helper already cleared by onDestroy, skips all recovery.
            if (result.isSuccess() && fragment.billingHelper != null)
            {
                  // 이전 구매정보가 남아있을 때 재처리를 위한 코드 실행
                  try
                  {
                        String itemTypeJson = Preferences.getString("PREFERENCE_PURCHASE_ITEM_TYPE", fragment.context);
                        String pid = Preferences.getString("PREFERENCE_PURCHASE_ITEM_PRODUCT_ID", fragment.context);
                        String originJson = Preferences.getString("PREFERENCE_PURCHASE_ORIGIN_JSON", fragment.context);
                        String signature = Preferences.getString("PREFERENCE_PURCHASE_SIGNATURE", fragment.context);

                        if (itemTypeJson != null && itemTypeJson.length() > 0)
                        {
                              // Parsing the saved record can throw for bad JSON. The catch below
                              // then prints the trace, and the inventory query further down is
                              // skipped.
                              Purchase purchase = new Purchase(itemTypeJson, originJson, signature);
                              new StringBuilder("Exist Failed PurchaseInfo: ").append(purchase);
                        }

                        // Inventory is queried only when the stored flag says the last consume did
                        // not finish.
                        boolean isConsumeFinished = Preferences.getBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", fragment.context);

                        if (!isConsumeFinished)
                        {
                              // Both application product lists are merged into one list, so
                              // InventoryQueryListener2 checks every match and feed product
                              // against a single inventory query.
                              fragment.inappItems.addAll(((PeepApplication)fragment.getActivity().getApplication()).matches);
                              fragment.inappItems.addAll(((PeepApplication)fragment.getActivity().getApplication()).feedItems);

                              fragment.billingHelper.queryInventory(null, fragment.inventoryListener);
                        }
                  }
                  catch (Exception error)
                  {
                        error.printStackTrace();
                  }
            }
      }

}
