/*
 * Handles the server's check of a purchase on the VIP screen, before the purchase is consumed in
 * the store. Codes 1 and 4 store the new VIP state or gem total by item type, start consuming with
 * consumeListener and show a success message. Code 6 shows a retry alert, consumes with
 * hackConsumeListener and marks the consume as finished. Any other code, or a null reply, shows
 * only a retry alert.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseVerifyCallback2
    implements ApiClient.ResultCallback
{

    PurchaseVerifyCallback2(VipFragment vipfragment, Purchase purchase1)
    {
        fragment = vipfragment;
        purchase = purchase1;
    }

    @Override
    public final void onResult(int i, Object obj)
    {
        if(obj != null)
        {
            try
            {
                String s1;
                String s2;
                i = ((JSONObject) (obj)).getInt("retVal");
                s2 = null;
                // totalGem defaults to 0, so obj1 always holds an Integer.
                Object obj1 = ((JSONObject) (obj)).optInt("totalGem", 0);
                s1 = ((JSONObject) (obj)).optString("itemType");
                if(!((JSONObject) (obj)).isNull("expireDate"))
                    s2 = ((JSONObject) (obj)).optString("expireDate");
                if(i == 1 || i == 4)
                {
                    // The VIP message is the default, so an item type other than vip or gem still
                    // shows it but stores nothing.
                    obj = fragment.getActivity().getResources().getString(R.string.main_item_buy_ok_vip);
                    if("vip".equalsIgnoreCase(s1))
                    {
                        Preferences.putBoolean("PREFERENCE_USERINFO_VIP", true, fragment.context);
                        Preferences.putString("PREFERENCE_USERINFO_VIP_DATE", s2, fragment.context);
                        AppUtils.getUserInfo().vip = 1;
                        AppUtils.getUserInfo().vipDate = s2;
                        obj = fragment.getActivity().getResources().getString(R.string.main_item_buy_ok_vip);
                        Preferences.putInt("PREFERENCE_USERINFO_GEM", ((Integer) (obj1)).intValue(), fragment.context);
                        AppUtils.getUserInfo().gem = ((Integer) (obj1));
                    } else
                    if("gem".equalsIgnoreCase(s1))
                    {
                        Preferences.putInt("PREFERENCE_USERINFO_GEM", ((Integer) (obj1)).intValue(), fragment.context);
                        AppUtils.getUserInfo().gem = ((Integer) (obj1));
                        obj = fragment.getActivity().getResources().getString(R.string.main_item_buy_ok_gem);
                    }
                    // If the billing helper is gone, the consume is skipped but the message is
                    // still shown.
                    if(fragment.billingHelper != null)
                        fragment.billingHelper.consumeAsync(purchase, fragment.consumeListener);
                    fragment.showDialog(((String) (obj)));
                    (new StringBuilder(" REESULT_TYPE_PURCHASE_SUCCESS totalGem = ")).append(obj1).append(" / expireDate = ").append(s2);
                    return;
                }
                if(i == 6)
                {
                    fragment.showRetryAlert(fragment.getString(R.string.network_unknown_error));
                    if(fragment.billingHelper != null)
                        fragment.billingHelper.consumeAsync(purchase, fragment.hackConsumeListener);
                    // Only code 6 sets CONSUME_FINISHED here; codes 1 and 4 leave the flag as it
                    // is.
                    Preferences.putBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", true, fragment.context);
                } else
                {
                    fragment.showRetryAlert(fragment.getString(R.string.network_unknown_error));
                }
            }
            catch(JSONException jsonexception)
            {
                // A malformed reply is only logged, with no retry alert, unlike a null reply.
                jsonexception.printStackTrace();
            }
            return;
        } else
        {
            fragment.showRetryAlert(fragment.getString(R.string.network_unknown_error));
            return;
        }
    }

    final VipFragment fragment;
    final Purchase purchase;
}
