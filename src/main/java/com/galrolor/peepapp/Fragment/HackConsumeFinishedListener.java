/*
 * Receives the result of a consume started with the fragment's hackConsumeListener. On success it
 * records in preferences that consumption finished.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;

/**
 * PeepApp's HackConsumeFinishedListener.
 * <p/>
 */
final class HackConsumeFinishedListener implements BillingHelper.ConsumeFinishedListener {
    /**
     * Owning fragment.
     */
    final VipFragment this_;

    /**
     * Constructor of HackConsumeFinishedListener.
     *
     * @param vipFragment vipFragment
     */
    HackConsumeFinishedListener(final VipFragment vipFragment) {
        this_ = vipFragment;
    }

    @Override
    public final void onConsumeFinished(Purchase purchase, BillingResult result) {
        new StringBuilder("mHackConsumeFinishedListener Calleback. Purchase: ").append(purchase).append(", result: ").append(result);

        // Only a successful result sets PREFERENCE_PURCHASE_CONSUME_FINISHED to true; after a
        // failed consume the stored flag stays as it was.
        if (result.isSuccess()) {
            Preferences.putBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", true, this_.context);
            new StringBuilder("HackConsume successfu ").append(purchase);
        }
    }
}
