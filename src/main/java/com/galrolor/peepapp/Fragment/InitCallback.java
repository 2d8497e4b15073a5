/*
 * Handles the preset reply for GemFragment and ignores codes other than 63. A null body shows an
 * error and ends loading. Otherwise prices are updated from the JSON, the item list is taken from
 * the application, and all owned purchases are queried (null SKU list) with PurchaseVerifyCallback
 * as the listener.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;

import org.json.JSONObject;

final class InitCallback implements ApiClient.ResultCallback {
  final GemFragment owner;

  InitCallback(GemFragment gemFragment) {
    owner = gemFragment;
  }

  @Override
  public void onResult(int responseCode, Object data) {
    if(responseCode == 63) {
      if(data == null) {
        owner.showDialog("Failed initialize. try again");
        owner.setLoading(false);
        return;
      }

      JSONObject param = (JSONObject)data;
      AppUtils.updatePriceConfig(owner.getActivity(), param);
      owner.items = ((PeepApplication)owner.getActivity().getApplication()).feedItems;
      owner.billing.queryInventory(null, owner.onPurchaseFinished);
    }

  }
}
