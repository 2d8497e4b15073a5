/*
 * Handles the reply to posting a badge, where retVal decides the outcome. Success updates the
 * stored gem count, known failure codes show a toast, and then the code goes to the listener under
 * 21. No reply object gives null under 21.
 */
package com.galrolor.peepapp.api;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostBadgeCallback extends AjaxCallback {
    final ApiClient service;
    final ApiClient.ResultCallback listener;

    public PostBadgeCallback(ApiClient service, ApiClient.ResultCallback listener) {
        super();
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {
        JSONObject json_data = (JSONObject) data;
        int result = -1;
        if(json_data != null) {
            try {
                result = json_data.getInt("retVal");
                if(result == 1) {
                    // On success the new cntGem value is written both to preferences and to the
                    // in-memory user info, so the two stay equal.
                    int cnt_gem = json_data.getInt("cntGem");
                    Preferences.putInt("PREFERENCE_USERINFO_GEM", cnt_gem, service.context);
                    // GEM 값을 AppUtils에도 저장
                    AppUtils.getUserInfo().gem = cnt_gem;
                } else if(result == 2) {
                    // Codes 2 and 3 show the same toast_txt_unsubscribe_user message. A code
                    // outside 0 to 4 shows nothing but is still reported.
                    AppUtils.showToast(service.context, service.context.getString(R.string.toast_txt_unsubscribe_user), Toast.LENGTH_SHORT);
                } else if(result == 3) {
                    AppUtils.showToast(service.context, service.context.getString(R.string.toast_txt_unsubscribe_user), Toast.LENGTH_SHORT);
                } else if(result == 4) { // 젬 부족
                    AppUtils.showToast(service.context, service.context.getString(R.string.main_need_gem), Toast.LENGTH_SHORT);
                } else if(result == 0) {
                    AppUtils.showToast(service.context, service.context.getString(R.string.common_unknown), Toast.LENGTH_SHORT);
                }
				listener.onResult(21, result);
            } catch (JSONException e) {
                // A missing retVal or cntGem lands here, and then the listener gets no call for
                // this reply. If cntGem fails, preferences stay unchanged.
                e.printStackTrace();
            }
        } else {
			listener.onResult(21, null);
            new StringBuilder("requestPostBadge() 's JSON data is NULL - error code : ").append(status.getCode());
        }
    }
}
