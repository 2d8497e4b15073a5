/*
 * Receives the result of consuming a single purchase started with the fragment's consumeListener,
 * as InventoryQueryListener does for an owned item. On success it passes the purchase to
 * requestPostConsume, which reports it through ApiClient.postConsume.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Purchase;

/**
 * PeepApp's VipConsumeFinishedListener.
 * <p/>
 */
final class VipConsumeFinishedListener implements BillingHelper.ConsumeFinishedListener {
    /**
     * Owning fragment.
     */
    final VipFragment this_;

    /**
     * Constructor of VipConsumeFinishedListener.
     *
     * @param vipFragment vipFragment
     */
    VipConsumeFinishedListener(final VipFragment vipFragment) {
        this_ = vipFragment;

    }

    @Override
    public final void onConsumeFinished(Purchase purchase, BillingResult result) {
        new StringBuilder("ConsumptionFinishedListener Calleback. Purchase: ").append(purchase).append(", result: ").append(result);

        // Only a successful consume is reported to the server; after a failed result this listener
        // takes no further action.
        if (result.isSuccess()) {
            // successfully consumed, report it to the server
            new StringBuilder("Consumption successful requestPostConsume Start. Purchase: ").append(purchase);
            this_.requestPostConsume(purchase);
        }
    }
}
