/*
 * Handles the server's reply after one consumed purchase is posted during a multi-purchase
 * consume. It counts the consume as finished and, for code 5, saves the user's VIP expiry or gem
 * total. Each saved value goes both to preferences and to the shared user info from AppUtils. The
 * count is kept on the host listener's this_ object, so every handler built with the same host
 * adds to one counter.
 */
package com.galrolor.peepapp.Fragment;

import android.text.TextUtils;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class GemVipResultHandler implements ApiClient.ResultCallback
{
    GemVipResultHandler(VipMultiConsumeFinishedListener multiconsumefinishedlistener, List list)
    {
        host = multiconsumefinishedlistener;
        purchases = list;
    }

    @Override
    public final void onResult(int i, Object obj)
    {
        try
        {
            if(obj != null)
            {
                // getInt throws JSONException when retVal is missing, so handling ends in the
                // catch.
                i = ((JSONObject) (obj)).getInt("retVal");
                // optInt gives 0 when totalGem is absent, and it is boxed here, so obj1 is never
                // null.
                Object obj1 = ((JSONObject) (obj)).optInt("totalGem");
                String s = null;
                // expireDate stays null when the key is absent or holds JSON null.
                if(!((JSONObject) (obj)).isNull("expireDate"))
                    s = ((JSONObject) (obj)).optString("expireDate");
                if(i == 1)
                {
                    (new StringBuilder("requestPostConsume finished. Purchase: ")).append(purchases.toString()).append("Result = ").append(obj);
                    // Codes 1 and 5 both count as a finished consume; any other code changes
                    // nothing.
                    host.this_.consumedCount = 1 + host.this_.consumedCount;
                } else
                if(i == 5)
                {
                    host.this_.consumedCount = 1 + host.this_.consumedCount;
                    // A non-empty expiry date means VIP: the flag and date are stored and copied
                    // into user info, and in that case the gem total is not saved.
                    if(!TextUtils.isEmpty(s))
                    {
                        Preferences.putBoolean("PREFERENCE_USERINFO_VIP", true, host.this_.context);
                        Preferences.putString("PREFERENCE_USERINFO_VIP_DATE", s, host.this_.context);
                        AppUtils.getUserInfo().vip = 1;
                        AppUtils.getUserInfo().vipDate = s;
                    } else
                    if(obj1 != null && ((Integer) (obj1)).intValue() > 0)
                    {
                        // Gems are saved only when the total is positive, e.g. a totalGem of 0
                        // leaves the stored count untouched.
                        Preferences.putInt("PREFERENCE_USERINFO_GEM", ((Integer) (obj1)).intValue(), host.this_.context);
                        AppUtils.getUserInfo().gem = ((Integer) (obj1));
                    }
                }
            }
        }
        catch(JSONException jsonexception)
        {
            // A malformed reply is only logged, and the consume count is not advanced.
            jsonexception.printStackTrace();
        }
    }

    final VipMultiConsumeFinishedListener host;
    final List purchases;
}
