/*
 * Continues VipFragment's billing flow once setup finishes. It stops if the fragment is detached
 * or being removed, and shows dialogs for a failed setup or a missing helper. It then takes the
 * item list from the application, or requests presets via VipPurchaseCallback when that list is
 * null, and otherwise queries inventory directly.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;

/**
 * PeepApp's VipSetupListener.
 * <p/>
 */
final class VipSetupListener implements BillingHelper.BillingSetupListener {
    /**
     * Owning fragment.
     */
    final VipFragment this_;

    /**
     * Constructor of VipSetupListener.
     *
     * @param vipFragment vipFragment
     */
    VipSetupListener(final VipFragment vipFragment) {
        this_ = vipFragment;
    }

    @Override
    public final void onSetupFinished(BillingResult result) {
        if (this_.isDetached() || this_.isRemoving()) {
            return;
        }

        // Neither error dialog returns, so execution goes on to the item lookup and inventory
        // query.
        if (!result.isSuccess()) {
            this_.showDialog("Failed initialize. - " + result);
        }

        if (this_.billingHelper == null) {
            this_.showDialog("Failed initialize. try again");
        }

        this_.items = ((PeepApplication) this_.getActivity().getApplication()).matches;
        // With no cached items, the inventory query is left to VipPurchaseCallback after the
        // presets arrive.
        if (this_.items == null) {
            ApiClient.getInstance().getPreset(new VipPurchaseCallback(this_));
        } else {
            try {
                // An IllegalStateException from queryInventory is caught and printed rather than
                // propagated.
                this_.billingHelper.queryInventory(null, this_.setupListener);
            } catch (IllegalStateException e) {
                new BillingResult(6, "Helper is not setup.");
                e.printStackTrace();
            }

        }
    }
}
