/*
 * Handles the drawer's counter reply. It reads the first object of the JSON array and stores the
 * VIP flag in preferences. It then passes the new-item counts to
 * NavigationDrawerFragment.updateNewCounts for the owning toggle's fragment.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.Preferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PeepApp's DrawerCountCallback.
 * <p/>
 */
final class DrawerCountCallback implements ApiClient.ResultCallback {

    /**
     * Owning drawer toggle.
     */
    final NavigationDrawerFragment.NavigationDrawerToggle parent;

    /**
     * Constructor of DrawerCountCallback.
     *
     * @param navigationDrawerToggle navigationDrawerToggle
     */
    DrawerCountCallback(final NavigationDrawerFragment.NavigationDrawerToggle navigationDrawerToggle) {
        parent = navigationDrawerToggle;
    }

    @Override
    public final void onResult(final int action, final Object obj) {
        JSONArray data = (JSONArray) obj;
        // A null or empty reply is ignored, which leaves the counts and the VIP preference
        // unchanged.
        if (data != null && data.length() > 0) {
            try {
                JSONObject result = data.getJSONObject(0);

                // getInt throws JSONException when a key is missing, so one absent field skips the
                // whole update, including the VIP write.
                int activityCount = result.getInt("cnt_new_feedback");
                int chatCount = result.getInt("cnt_new_chat");

                int followingCount = result.getInt("cnt_follow");
                int visitorCount = result.getInt("cnt_visitor");
                int newFollowCount = result.getInt("cnt_new_follow");
                int newVisitorCount = result.getInt("cnt_new_visitor");
                // Only a value of exactly 1 counts as VIP; 0, 2 or any other number stores false.
                boolean isVip = result.getInt("vip") == 1;
                Preferences.putBoolean("PREFERENCE_USERINFO_VIP", isVip, parent.fragment.appContext);

                // Argument order is activity, chat, following, new follow and new visitor.
                NavigationDrawerFragment.updateNewCounts(parent.fragment, activityCount, chatCount, followingCount, newFollowCount, newVisitorCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
