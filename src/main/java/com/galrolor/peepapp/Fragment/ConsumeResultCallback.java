/*
 * Handles the server reply for one purchase posted by MultiConsumeListener. It updates the stored
 * and in-memory user info and counts the reply in the owning UserListFragment's selectedIndex.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

final class ConsumeResultCallback implements ApiClient.ResultCallback {
    final MultiConsumeListener listener;

    ConsumeResultCallback(MultiConsumeListener multiconsumelistener) {
        listener = multiconsumelistener;
    }

    @Override
    public final void onResult(int i, Object obj) {
        try {
            if(obj != null) {
                // A missing retVal throws JSONException, which is only printed; optInt and
                // optString yield 0 and "" instead of failing, so integer is never null.
                int j = ((JSONObject)obj).getInt("retVal");
                Integer integer = ((JSONObject)obj).optInt("totalGem");
                String s = ((JSONObject)obj).optString("expireDate");
                // retVal 1 or 4 is only counted, 5 is granted and counted, and any other value
                // changes nothing.
                if(j != 1 && j != 4) {
                    if(j == 5) {
                        // A non-empty expireDate grants VIP; otherwise a positive totalGem such as
                        // 120 becomes the gem balance, while 0 stores nothing yet is still
                        // counted.
                        if(s != null && s.length() > 0) {
                            Preferences.putBoolean("PREFERENCE_USERINFO_VIP", true, listener.fragment.context);
                            Preferences.putString("PREFERENCE_USERINFO_VIP_DATE", s, listener.fragment.context);
                            AppUtils.getUserInfo().vip = 1;
                            AppUtils.getUserInfo().vipDate = s;
                        } else if(integer != null && integer.intValue() > 0) {
                            Preferences.putInt("PREFERENCE_USERINFO_GEM", integer.intValue(), listener.fragment.context);
                            AppUtils.getUserInfo().gem = integer;
                        }
                        listener.fragment.selectedIndex++;
                    }
                } else {
                    listener.fragment.selectedIndex++;
                }
            }
        } catch(JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
