/*
 * Handles the reply to getNewCount. It reads the first JSON object, stores the new-visitor count
 * and the VIP flag in preferences, and then requests the visitor list at the fragment's lastSeq. A
 * null or empty array stores nothing and requests no list, so progress stays visible. A
 * JSONException is logged and the list is still requested.
 */
package com.galrolor.peepapp.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.Preferences;

final class VisitorInfoCallback implements ApiClient.ResultCallback {

    final VisitorFragment fragment;

    VisitorInfoCallback(final VisitorFragment visitorFragment) {
        this.fragment = visitorFragment;
    }

    @Override
    public final void onResult(final int resultType, final Object result) {
        final JSONArray data = (JSONArray) result;
        if (data != null && data.length() > 0) {
            try {
                final JSONObject object = data.getJSONObject(0);

                final int cntVisitor = object.getInt("cnt_visitor");
                final int vip = object.getInt("vip");

                Preferences.putInt("PREFERENCE_COUNTER_VISITOR", object.getInt("cnt_new_visitor"), this.fragment.context);
                // Only a vip value of 1 counts as VIP; any other number stores false.
                // VisitorFragment.onResume compares this flag with its own field.
                Preferences.putBoolean("PREFERENCE_USERINFO_VIP", (vip == 1) ? true : false, this.fragment.context);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This runs outside the try, so a missing field does not stop the list from loading.
            ApiClient.getInstance().getVisitorList(this.fragment.userId, this.fragment.lastSeq, this.fragment.dataCallback);
        }
    }

}
