/*
 * Handles the result of consuming several purchases at once. Each purchase consumed successfully
 * is posted to the server with a GemVipResultHandler. If consumedCount is then above 0, the
 * consume-finished preference is set and a success dialog is shown while the fragment is visible.
 * Whenever billingHelper is still set, it finally hides the overlay and requests the item
 * inventory again.
 */
package com.galrolor.peepapp.Fragment;

import com.withplay.comet.R;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;

import java.util.List;

/**
 * PeepApp's VipMultiConsumeFinishedListener.
 * <p/>
 */
final class VipMultiConsumeFinishedListener implements BillingHelper.MultiConsumeFinishedListener {
    /**
     * Owning fragment.
     */
    final VipFragment this_;

    /**
     * Constructor of VipMultiConsumeFinishedListener.
     *
     * @param vipFragment vipFragment
     */
    VipMultiConsumeFinishedListener(final VipFragment vipFragment) {
        this_ = vipFragment;
    }

    @Override
    public final void onMultiConsumeFinished(List<Purchase> purchases, List<BillingResult> results) {
        new StringBuilder("MultiConsumption finished. Purchase: ").append(purchases).append(", result: ").append(results);
        // onDestroy clears billingHelper, so a null helper makes this callback do nothing.
        if (this_.billingHelper != null) {
            int count = results.size();
            // consumedCount starts at 0 for this batch; each GemVipResultHandler receives the
            // whole purchases list.
            this_.consumedCount = 0;
            for (int n = 0; n < count; n++) {
                // results and purchases are indexed together: results.get(n) belongs to
                // purchases.get(n).
                if (results.get(n).isSuccess()) {
                    ApiClient ac = ApiClient.getInstance();
                    ac.postConsume(AppUtils.getUserInfo().userId, purchases.get(n).originalJson, purchases.get(n).signature, new GemVipResultHandler(this, purchases));
                }
            }

            if (this_.consumedCount > 0) {
                Preferences.putBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", true, this_.context);
                // The dialog is shown only while the fragment is added and visible, because it
                // reads resources through getActivity().
                if (this_.isAdded() && this_.isVisible()) {
                    this_.showDialog(this_.getActivity().getResources().getString(R.string.main_item_buy_ok));
                }
            }

            this_.setLoading(false);
            this_.requestInventory();
        }
    }
}
