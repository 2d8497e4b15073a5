/*
 * Handles the getVer response from checkNotice. It copies the version, package name and notice id
 * onto the activity. It shows the notice dialog when notice_flag is 1 and the id differs from the
 * stored PREFERENCE_SERVER_NOTICE_ID; otherwise it calls checkVersion. A null result or a JSON
 * error only shows a network toast, so the chain stops there.
 */
package com.galrolor.peepapp;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionNoticeListener implements ApiClient.ResultCallback {
    final BaseNoticeActivity activity;

    VersionNoticeListener(BaseNoticeActivity basenoticeactivity) {
        this.activity = basenoticeactivity;
    }

    @Override
    public final void onResult(int apiId, Object obj) {
        if (obj != null) {
            JSONObject jsonobject = (JSONObject) obj;
            try {
                activity.serverVersion = jsonobject.optString("version", "0");
                // Strips the dots to match VersionCheckTask's local format: "2.1.0" becomes "210".
                activity.serverVersion = activity.serverVersion.replaceAll("\\.", "");
                // getString throws when pkg_name is missing; serverVersion is already set, but
                // neither the notice nor the version check runs.
                activity. packageName = jsonobject.getString("pkg_name");
                activity.noticeId = jsonobject.optInt("notice_id", 0);

                int noticeFlag = jsonobject.optInt("notice_flag", 0);
                int lastNoticeId = Preferences.getInt("PREFERENCE_SERVER_NOTICE_ID", activity.getApplicationContext());
                // A notice is shown once per new id; the same id as the stored one goes straight
                // to the version check.
                if (noticeFlag == 1 && lastNoticeId != activity.noticeId) {
                    activity.noticeText = jsonobject.optString("notice_txt", "notice");
                    activity.closeFlag = jsonobject.optInt("close_flag", 0) == 1;
                    // On the notice path, checkVersion is not called here.
                    activity.showNoticeDialog(activity.getApplicationContext());
                } else {
                   activity .checkVersion();
                }
            }catch (JSONException e) {
                AppUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.common_net_error_check), Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.common_net_error_check), Toast.LENGTH_SHORT);
           }
    }
}
