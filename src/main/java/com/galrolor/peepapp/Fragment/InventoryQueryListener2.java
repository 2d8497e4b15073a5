/*
 * Handles the result of a billing inventory query for the user list screen. It picks out owned
 * purchases of the fragment's in-app products and hands the first to consumption, or else
 * re-reports to the server a purchase whose details were saved in preferences.
 * PurchaseSetupListener fills fragment.inappItems and then starts queryInventory with this
 * listener through the fragment's inventoryListener field. The listener reads the fragment's
 * billingHelper, inappItems, context and consumeListener, and sends re-reported purchases through
 * ApiClient.postConsume with a PostConsumeCallback2.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Inventory;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Inventory query listener
 */
final class InventoryQueryListener2 implements BillingHelper.InventoryListener
{

      /** The fragment. */
      final UserListFragment fragment;

      /**
       * Instantiates a new inventory query listener.
       *
       * @param fragment
       *            the fragment
       */
      InventoryQueryListener2(UserListFragment fragment)
      {
            this.fragment = fragment;
      }

      @Override
      public void onQueryInventory(BillingResult result, Inventory inventory)
      {
            // Returns without work when the fragment has no helper or no item list; onDestroy sets
            // billingHelper to null, so a callback that arrives after teardown does nothing.
            if ((fragment.billingHelper == null) || (fragment.inappItems == null))
            {
                  return;
            }

            int inAppItemSize = fragment.inappItems.size();

            // A failed query does nothing at all, not even the preference-based retry further
            // down.
            if (!result.isFailure())
            {
                  new StringBuilder(" Query inventory  mArrInappInfo.size() = ").append(fragment.inappItems.size());

                  List<Purchase> purchaseList = new ArrayList<Purchase>();

                  for (int i = 0; i < inAppItemSize; i++)
                  {
                        // Looks up the purchase by each product id; null means the inventory holds
                        // no purchase for that product.
                        Purchase temp = inventory.getPurchase(fragment.inappItems.get(i).productId);

                        if (temp != null)
                        {
                              // 개발자 payload가 등록되어 있는 경우 체크
                              if (!AppUtils.isEmpty(temp.developerPayload))
                              {
                                    // A purchase carrying a developer payload is kept only when it
                                    // equals the stored PREFERENCE_DEVELOPER_VERIFICATION value,
                                    // ignoring case, so a stored "abc" keeps payload "ABC" and
                                    // drops "abd"; a missing stored value drops it too, because
                                    // equalsIgnoreCase(null) is false. A purchase without a
                                    // payload is kept unchecked.
                                    String developerPayload = Preferences.getString("PREFERENCE_DEVELOPER_VERIFICATION", fragment.context);

                                    if (temp.developerPayload.equalsIgnoreCase(developerPayload))
                                    {
                                          purchaseList.add(inventory.getPurchase(fragment.inappItems.get(i).productId));
                                    }
                              }
                              else
                              {
                                    purchaseList.add(inventory.getPurchase(fragment.inappItems.get(i).productId));
                              }
                        }
                  }

                  // The saved purchase details are read before branching, but they are used only
                  // when no inventory purchase qualified.
                  String itemTypeJson = Preferences.getString("PREFERENCE_PURCHASE_ITEM_TYPE", fragment.context);
                  String pid = Preferences.getString("PREFERENCE_PURCHASE_ITEM_PRODUCT_ID", fragment.context);
                  String originJson = Preferences.getString("PREFERENCE_PURCHASE_ORIGIN_JSON", fragment.context);
                  String signature = Preferences.getString("PREFERENCE_PURCHASE_SIGNATURE", fragment.context);

                  if (purchaseList.size() > 0)
                  {
                        // Only the first qualifying purchase is consumed here. With three matches,
                        // purchaseList.get(0) goes to consumeAsync, and the other two are not
                        // handled in this call.
                        fragment.billingHelper.consumeAsync(purchaseList.get(0), fragment.consumeListener);

                        new StringBuilder("Query inventory consumeAsync Start :  purchase = ").append(purchaseList.get(0)).append(
                              " purchaseList.size() = ").append(purchaseList.size());
                  }
                  else if (itemTypeJson != null && itemTypeJson.length() > 0)
                  {
                        try
                        {
                              // Nothing is owned but a saved item type exists, so the saved
                              // purchase is rebuilt from its type, JSON and signature and reported
                              // to the server again. A JSONException from parsing ends the retry
                              // with only a printed trace.
                              Purchase purchase = new Purchase(itemTypeJson, originJson, signature);

                              new StringBuilder("requestPostConsume finished. Start !! Purchase = ").append(purchase);

                              ApiClient.getInstance().postConsume(AppUtils.getUserInfo().userId, purchase.originalJson, purchase.signature,
                                    new PostConsumeCallback2(fragment, purchase));

                              new StringBuilder("Query inventory Exist Failed PurchaseInfo: ").append(purchase).append(
                                    "  purchaseList.size() = 0");
                        }
                        catch (JSONException e)
                        {
                              e.printStackTrace();
                        }
                  }
            }
      }
}
