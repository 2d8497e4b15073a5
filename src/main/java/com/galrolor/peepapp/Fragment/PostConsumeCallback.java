/*
 * Handles the server's reply after a purchase has been consumed on the VIP screen. Codes 1, 4 and
 * 5 mark the consume as finished and clear the pending purchase that PurchaseFinishListener saved
 * in preferences. Code 5 also stores the new VIP state or gem total, depending on the item type. A
 * success dialog is shown only while the fragment is still consuming, added and visible, and
 * consuming is cleared when it is shown so the dialog does not appear twice. For other codes the
 * reply is only passed to an unused StringBuilder and nothing is stored, while a reply without
 * retVal or with a non-integer retVal throws before anything is stored and is logged in the catch.
 */
package com.galrolor.peepapp.Fragment;

import android.text.TextUtils;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

final class PostConsumeCallback
    implements ApiClient.ResultCallback
{

    PostConsumeCallback(VipFragment vipfragment, Purchase purchase1)
    {
        fragment = vipfragment;
        purchase = purchase1;
    }

    @Override
    public final void onResult(int i, Object obj)
    {
        if(obj == null) return;
        try
        {
            // A missing retVal throws, which leaves the pending purchase saved in preferences.
            int j = ((JSONObject) (obj)).getInt("retVal");
            // optInt gives 0 when totalGem is missing, so code 5 can store a gem total of 0.
            Integer totalgem = ((JSONObject) (obj)).optInt("totalGem");
            // optString gives an empty string when itemType is absent, so neither item-type branch
            // below matches.
            String itemType = ((JSONObject) (obj)).optString("itemType");
            String expireDate = null;
            if(!((JSONObject) (obj)).isNull("expireDate"))
                expireDate = ((JSONObject) (obj)).optString("expireDate");
            if(j == 1 || j == 4)
            {
                (new StringBuilder("requestPostConsume finished. Result = ")).append(obj).append("Purchase = ").append(purchase);
                // Clearing these keys drops the saved purchase, so a later code-7 purchase result
                // finds nothing to rebuild.
                Preferences.putBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", true, fragment.context);
                Preferences.remove("PREFERENCE_PURCHASE_ITEM_TYPE", fragment.context);
                Preferences.remove("PREFERENCE_PURCHASE_ITEM_PRODUCT_ID", fragment.context);
                Preferences.remove("PREFERENCE_PURCHASE_ORIGIN_JSON", fragment.context);
                Preferences.remove("PREFERENCE_PURCHASE_SIGNATURE", fragment.context);
                if(fragment.consuming && fragment.isAdded() && fragment.isVisible())
                {
                    String msg = fragment.getActivity().getResources().getString(R.string.main_item_buy_ok_vip);
                    // The message depends on the product id: ids containing "gem" get the gem
                    // message, and all others get the VIP one.
                    if(purchase.productId != null && purchase.productId.contains("gem"))
                        msg = fragment.getActivity().getResources().getString(R.string.main_item_buy_ok_gem);
                    fragment.consuming = false;
                    fragment.showDialog(msg);
                    return;
                }
            } else if(j == 5)
            {
                // VIP updates both the expiry and the gem total, and gem updates only the total.
                // Any other item type stores neither but still finishes the consume.
                if("vip".equalsIgnoreCase(itemType))
                {
                    Preferences.putBoolean("PREFERENCE_USERINFO_VIP", true, fragment.context);
                    Preferences.putString("PREFERENCE_USERINFO_VIP_DATE", expireDate, fragment.context);
                    AppUtils.getUserInfo().vip = 1;
                    AppUtils.getUserInfo().vipDate = expireDate;
                    Preferences.putInt("PREFERENCE_USERINFO_GEM", totalgem.intValue(), fragment.context);
                    AppUtils.getUserInfo().gem = totalgem;
                } else
                if("gem".equalsIgnoreCase(itemType))
                {
                    Preferences.putInt("PREFERENCE_USERINFO_GEM", totalgem.intValue(), fragment.context);
                    AppUtils.getUserInfo().gem = totalgem;
                }
                Preferences.putBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", true, fragment.context);
                Preferences.remove("PREFERENCE_PURCHASE_ITEM_TYPE", fragment.context);
                Preferences.remove("PREFERENCE_PURCHASE_ITEM_PRODUCT_ID", fragment.context);
                Preferences.remove("PREFERENCE_PURCHASE_ORIGIN_JSON", fragment.context);
                Preferences.remove("PREFERENCE_PURCHASE_SIGNATURE", fragment.context);
                if(fragment.consuming && fragment.isAdded() && fragment.isVisible())
                {
                    String msg = null;
                    // Unlike codes 1 and 4, here the message follows the expiry date: with a date
                    // it is the VIP message, and without one it is the gem message.
                    msg = fragment.getActivity().getResources().getString(R.string.main_item_buy_ok_gem);
                    if(!TextUtils.isEmpty(expireDate))
                        msg = fragment.getActivity().getResources().getString(R.string.main_item_buy_ok_vip);
                    fragment.consuming = false;
                    fragment.showDialog(msg);
                }
                (new StringBuilder("requestPostConsume Consume Result = ")).append(obj);
                return;
            } else
            {
                (new StringBuilder("requestPostConsume Failed Result = ")).append(obj);
                return;
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            return;
        }
    }

    final VipFragment fragment;
    final Purchase purchase;
}
