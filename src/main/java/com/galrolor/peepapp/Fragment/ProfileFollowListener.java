/*
 * Follows or unfollows the user shown in a UserListFragment2 row. Rapid repeat clicks are ignored.
 * While the drawer is detached a sign-in notice is shown instead. Otherwise, unless the profile is
 * the current user, a follow request is posted to the server, and FollowUserCallback reports the
 * reply to the likeCallback of the fragment that owns the adapter.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.FollowUserCallback;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class ProfileFollowListener implements View.OnClickListener {

    final UserListFragment2.UserListAdapter holder;

    final UserInfo profile;

    ProfileFollowListener(final UserListFragment2.UserListAdapter adapter, final UserInfo userInfo) {
        this.holder = adapter;
        this.profile = userInfo;

    }

    @Override
    public final void onClick(final View v) {

        if(!AppUtils.isFastClick()) {
            if(MainActivity.getInstance().detachedDrawer) {
                MainActivity.getInstance().showPreviewOutDialog(R.string.dialog_notice_txt_signin);
            } else if (AppUtils.getUserInfo().userId != this.profile.userId) {
                final ApiClient client = ApiClient.getInstance();
                final long userId = AppUtils.getUserInfo().userId;
                final long targetId = this.profile.userId;
                // 2 = unfollow, 1 = follow
                final int typeId = this.profile.follow ? 2 : 1;
                // The request carries the caller's id, the target's id, the chosen type and the
                // app version. A profile that is already followed sends type 2.
                final Map<String, Object> params = new HashMap<>();
                params.put("userId", userId);
                params.put("uId", targetId);
                params.put("typeId", typeId);
                params.put("appVer", AppUtils.getAppVersion());
                // The reply is parsed as a JSONObject. FollowUserCallback receives the client, the
                // owning fragment's likeCallback and this profile.
                client.queryClient.ajax(ApiClient.SERVER_ADDR + "/profile/postFollow/", params, JSONObject.class,
                        new FollowUserCallback(client, this.holder.owner.likeCallback, this.profile));
            }
        }

    }

}
