/*
 * Handles the counter reply loaded for the navigation drawer. Like DrawerCountCallback, it reads
 * the first JSON object, stores the VIP flag and updates the drawer counts. It then re-reads the
 * stored activity and visitor counters and schedules the drawer to open when their sum is
 * positive. It also reloads the user list when the stored activity and new-chat counts sum to more
 * than zero.
 */
package com.galrolor.peepapp.Fragment;

import android.os.Handler;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.Preferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PeepApp's NavigationCountCallback.
 * <p/>
 */
final class NavigationCountCallback implements ApiClient.ResultCallback {
    /**
     * Owning fragment.
     */
    final NavigationDrawerFragment this_;

    /**
     * Constructor of NavigationCountCallback.
     *
     * @param navigationDrawerFragment navigationDrawerFragment
     */
    NavigationCountCallback(final NavigationDrawerFragment navigationDrawerFragment) {
        this_ = navigationDrawerFragment;
    }

    @Override
    public final void onResult(final int action, final Object obj) {
        JSONArray data = (JSONArray) obj;
        // A null or empty reply skips everything, including the drawer opening and the list
        // reload.
        if (data != null && data.length() > 0) {
            try {
                JSONObject result = data.getJSONObject(0);

                int activityCount = result.getInt("cnt_new_feedback");
                int chatCount = result.getInt("cnt_new_chat");

                int followingCount = result.getInt("cnt_follow");
                int visitorCount = result.getInt("cnt_visitor");
                int newFollowCount = result.getInt("cnt_new_follow");
                int newVisitorCount = result.getInt("cnt_new_visitor");

                // Only 1 means VIP; the result is written before the counts are updated.
                boolean isVip = result.getInt("vip") == 1;
                Preferences.putBoolean("PREFERENCE_USERINFO_VIP", isVip, this_.appContext);

                NavigationDrawerFragment.updateNewCounts(this_, activityCount, chatCount, followingCount, newFollowCount, newVisitorCount);

                // From here the counters come from preferences rather than from the reply, which
                // overwrites the local activityCount and visitorCount.
                activityCount = Preferences.getInt("PREFERENCE_COUNTER_ACTIVITY", this_.appContext);
                visitorCount = Preferences.getInt("PREFERENCE_COUNTER_VISITOR", this_.appContext);
                // Example: stored counters 2 and 0 sum to 2, so OpenDrawerRunnable is posted 1000
                // ms later on a Handler bound to the current thread's Looper.
                if ((activityCount + visitorCount) > 0) {
                    // open the drawer when there are new counters
                    new Handler().postDelayed(new OpenDrawerRunnable(this), 1000);
                }

                // chatCount is reused for a new sum. Example: a stored activity counter of 0 and a
                // new-chat count of 3 give 3, which reloads the list if a UserListFragment
                // instance exists.
                chatCount = activityCount + Preferences.getInt("PREFERENCE_USERINFO_NEW_CHAT_COUNT", this_.appContext);
                if (chatCount > 0 && UserListFragment.getInstance() != null) {
                    UserListFragment.getInstance().loadUserList();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
