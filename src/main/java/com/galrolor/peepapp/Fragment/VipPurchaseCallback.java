/*
 * Handles the preset reply requested by VipSetupListener when the application had no item list.
 * For action 63 with data, it updates the price config, takes the application's matches list as
 * items and queries inventory with setupListener. With no data, it shows an error and hides the
 * overlay.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;

import org.json.JSONObject;

/**
 * PeepApp's VipPurchaseCallback.
 * <p/>
 */
final class VipPurchaseCallback implements ApiClient.ResultCallback {
    /**
     * Owning fragment.
     */
    final VipFragment this_;

    /**
     * Constructor of VipPurchaseCallback.
     *
     * @param vipFragment vipFragment
     */
    VipPurchaseCallback(final VipFragment vipFragment) {
        this_ = vipFragment;
    }

    @Override
    public final void onResult(final int action, final Object obj) {
        // Any other action code is ignored.
        if (action == 63) {
            if (obj != null) {
                JSONObject data = (JSONObject) obj;
                AppUtils.updatePriceConfig(this_.getActivity(), data);
                // items is read from the application only after AppUtils.updatePriceConfig has
                // processed the reply.
                this_.items = ((PeepApplication) this_.getActivity().getApplication()).matches;
                this_.billingHelper.queryInventory(null, this_.setupListener);
            } else {
                this_.showDialog("Failed initialize. try again");
                this_.setLoading(false);
            }
        }
    }
}
