/*
 * Handles the server reply to posting one consumed purchase for a UserListFragment. Depending on
 * retVal and itemType, it updates the VIP and gem fields in both Preferences and the in-memory
 * user info. It also clears the four stored pending-purchase keys, shows a success dialog and
 * sends an analytics screen view. A null reply, or a retVal other than 1, 4 or 5, changes nothing,
 * so the pending purchase data stays stored.
 */
package com.galrolor.peepapp.Fragment;

import android.text.TextUtils;

import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

final class PostConsumeCallback2 implements ApiClient.ResultCallback {
    final UserListFragment fragment;
    final Purchase purchase;

    PostConsumeCallback2(UserListFragment userlistfragment, Purchase purchase1) {
        fragment = userlistfragment;
        purchase = purchase1;
    }

    @Override
    public final void onResult(int i, Object obj) {
        if(obj != null) {
            try {
                // A missing retVal throws JSONException, which is only printed; a missing totalGem
                // becomes 0 rather than failing.
                int j = ((JSONObject)obj).getInt("retVal");
                Integer integer = ((JSONObject)obj).optInt("totalGem");
                String s1 = ((JSONObject)obj).optString("itemType");
                String s = null;
                String s2 = "";
                // expireDate stays null when the key is absent or JSON null, since optString would
                // otherwise turn a JSON null into text.
                if(!((JSONObject)obj).isNull("expireDate"))
                    s = ((JSONObject)obj).optString("expireDate");
                // retVal 1 or 4 grants nothing here: it only sets the finished flag and clears the
                // pending keys.
                if(j != 1 && j != 4) {
                    if(j == 5) {
                        // itemType is compared case-insensitively. Any other value still runs the
                        // cleanup, dialog and tracking below but grants nothing and leaves s2
                        // empty.
                        if("vip".equalsIgnoreCase(s1)) {
                            Preferences.putBoolean("PREFERENCE_USERINFO_VIP", true, fragment.context);
                            Preferences.putString("PREFERENCE_USERINFO_VIP_DATE", s, fragment.context);
                            AppUtils.getUserInfo().vip = 1;
                            AppUtils.getUserInfo().vipDate = s;
                            // A VIP grant also overwrites the gem balance, so a reply without
                            // totalGem stores 0.
                            Preferences.putInt("PREFERENCE_USERINFO_GEM", integer.intValue(), fragment.context);
                            AppUtils.getUserInfo().gem = integer;
                            s2 = "VIP_OFFER_SUCCESS";
                        } else if("gem".equalsIgnoreCase(s1)) {
                            Preferences.putInt("PREFERENCE_USERINFO_GEM", integer.intValue(), fragment.context);
                            AppUtils.getUserInfo().gem = integer;
                            s2 = "GEM_OFFER_SUCCESS";
                        }
                        // These keys are cleared only for retVal 1, 4 or 5; any other reply leaves
                        // them stored.
                        Preferences.putBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", true, fragment.context);
                        Preferences.remove("PREFERENCE_PURCHASE_ITEM_TYPE", fragment.context);
                        Preferences.remove("PREFERENCE_PURCHASE_ITEM_PRODUCT_ID", fragment.context);
                        Preferences.remove("PREFERENCE_PURCHASE_ORIGIN_JSON", fragment.context);
                        Preferences.remove("PREFERENCE_PURCHASE_SIGNATURE", fragment.context);
                        if(fragment.isAdded() && fragment.isVisible()) {
                            String s7 = fragment.getActivity().getResources().getString(R.string.main_item_buy_ok_gem);
                            // an expire date means a VIP item was granted
                            String s9 = !TextUtils.isEmpty(s)
                                    ? fragment.getActivity().getResources().getString(R.string.main_item_buy_ok_vip) : s7;
                            fragment.showDialog(s9);
                        }
                        com.google.android.gms.analytics.Tracker tracker = ((PeepApplication)fragment.getActivity().getApplication()).getTracker();
                        // s2 becomes the screen name on the hit, e.g. GEM_OFFER_SUCCESS for
                        // itemType "gem". The view is sent whether or not the dialog was shown.
                        tracker.set("&cd", s2);
                        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
                        (new StringBuilder("requestPostConsume NONE_CONSUME Result = ")).append(obj);
                    } else {
                        (new StringBuilder("requestPostConsume Failed Result = ")).append(obj);
                    }
                } else {
                    (new StringBuilder("requestPostConsume finished. Result = ")).append(obj).append("Purchase = ").append(purchase);
                    Preferences.putBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", true, fragment.context);
                    Preferences.remove("PREFERENCE_PURCHASE_ITEM_TYPE", fragment.context);
                    Preferences.remove("PREFERENCE_PURCHASE_ITEM_PRODUCT_ID", fragment.context);
                    Preferences.remove("PREFERENCE_PURCHASE_ORIGIN_JSON", fragment.context);
                    Preferences.remove("PREFERENCE_PURCHASE_SIGNATURE", fragment.context);
                }
            } catch(JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
    }
}
