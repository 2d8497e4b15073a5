/*
 * Runs after the billing helper finishes consuming several purchases. Each purchase whose
 * consumption succeeded is posted to the server with its original JSON and signature, and the
 * replies go to ConsumeResultCallback. A positive selectedIndex after the loop marks consumption
 * finished and shows the purchase dialog.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;
import com.withplay.comet.R;

import java.util.List;

final class MultiConsumeListener implements BillingHelper.MultiConsumeFinishedListener {
    final UserListFragment fragment;

    MultiConsumeListener(UserListFragment userlistfragment) {
        fragment = userlistfragment;
    }

    @Override
    public final void onMultiConsumeFinished(List<Purchase> list, List<BillingResult> list1) {
        (new StringBuilder("Consumption finished. Purchase: ")).append(list).append(", result: ").append(list1);
        // Once the fragment has no billing helper, nothing is posted and selectedIndex is left
        // untouched.
        if(fragment.billingHelper != null) {
            int i = list1.size();
            // counts the consumptions confirmed by the server
            fragment.selectedIndex = 0;
            // Both lists are read by the same index, so list1.get(j) is the result for
            // list.get(j).
            for(int j = 0; j < i; j++)
                if(list1.get(j).isSuccess()) {
                    Purchase purchase = list.get(j);
                    ApiClient.getInstance().postConsume(AppUtils.getUserInfo().userId, purchase.originalJson, purchase.signature, new ConsumeResultCallback(this));
                }

            if(fragment.selectedIndex > 0) {
                Preferences.putBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", true, fragment.context);
                // The dialog needs an attached, visible fragment to reach its activity's
                // resources.
                if(fragment.isAdded() && fragment.isVisible())
                    fragment.showDialog(fragment.getActivity().getResources().getString(R.string.main_item_buy_ok));
            }
        }
    }
}
