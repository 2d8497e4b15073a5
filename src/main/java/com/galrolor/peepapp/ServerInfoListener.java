/*
 * Handles the preset response sent by checkNotice. For API id 63 with a non-null JSON object, it
 * stores two gem costs in preferences and passes the object to AppUtils for price and app config.
 * It then sets PeepApplication.sessionCount.
 */
package com.galrolor.peepapp;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ServerInfoListener implements ApiClient.ResultCallback {
    final BaseNoticeActivity activity;

    ServerInfoListener(BaseNoticeActivity basenoticeactivity) {
        this.activity = basenoticeactivity;
    }

    @Override
    public final void onResult(int apiId, Object obj) {
        // Other API ids and a null result are ignored without any message.
        if (apiId == 63 && obj != null) {
            JSONObject jsonobject = (JSONObject) obj;
            try {
                // getInt throws when a key is missing or not numeric, which jumps to the toast;
                // values stored before that point stay saved.
                Preferences.putInt("PREFERENCE_NEED_GEM_MATCHNEXT", jsonobject.getInt("need_gem_matchNext"), activity.getApplicationContext());
                Preferences.putInt("PREFERENCE_NEED_GEM_TRANSLATE", jsonobject.getInt("need_gem_translate"), activity.getApplicationContext());
                AppUtils.updatePriceConfig(activity, jsonobject);
                AppUtils.updateAppConfig(activity, jsonobject);
                // A missing list_first_view defaults to 1 and gives 0; a value of 3 gives 2.
                PeepApplication.sessionCount = jsonobject.optInt("list_first_view", 1) - 1;
            } catch (JSONException e) {
                AppUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.common_net_error_check), Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
    }
}
