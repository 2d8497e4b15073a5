/*
 * Passes a purchase that the billing helper has consumed successfully on to its UserListFragment's
 * consumePurchase.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Purchase;

final class SingleConsumeListener implements BillingHelper.ConsumeFinishedListener {
    final UserListFragment fragment;

    SingleConsumeListener(UserListFragment userlistfragment) {
        fragment = userlistfragment;
    }

    @Override
    public final void onConsumeFinished(Purchase purchase, BillingResult billingresult) {
        (new StringBuilder("Consumption finished. Purchase: ")).append(purchase).append(", result: ").append(billingresult);
        // A failed consumption, or a fragment whose billing helper is gone, drops the purchase
        // here with no further call.
        if(fragment.billingHelper != null && billingresult.isSuccess()) {
            fragment.consumePurchase(purchase);
        }
    }
}
