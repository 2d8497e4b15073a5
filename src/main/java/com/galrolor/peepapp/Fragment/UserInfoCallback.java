/*
 * Makes the loaded UserInfo the fragment's profile. For the viewer's own profile it restores a
 * stored Facebook id and saves the data. While the fragment is attached, it also binds the views,
 * requests the profile list and shows the summaries as badges. The drawer profile is refreshed
 * either way.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.AppUtils;

final class UserInfoCallback implements ApiClient.ResultCallback
{
	final ProfileFragment fragment;

	UserInfoCallback(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onResult(int request, Object result)
	{
		if (result != null)
		{
			fragment.profile = (UserInfo) result;
			if (fragment.profile != null)
			{
				if (fragment.isMyProfile)
				{
					String prefFbId = Preferences.getString("PREFERENCE_USERINFO_FBID", fragment.context);
					// If the stored id is empty or "0", the server's facebookId is kept.
					if (!AppUtils.isEmpty(prefFbId) && !prefFbId.equals("0"))
					{
						fragment.profile.facebookId = prefFbId;
					}
					if (fragment.profile.userId > 0)
					{
						AppUtils.saveUserInfo(fragment.profile);
					}
				}
				// Views change only while the fragment is added. When it is detached, the profile
				// is still stored and the drawer is still updated.
				if (fragment.isAdded())
				{
					ProfileFragment.bindProfile(fragment, fragment.profile);
					ProfileFragment.showProfileLayout(fragment);
					ApiClient.getInstance().getProfileList(AppUtils.getUserInfo().userId, fragment.profileUserId, fragment.photoId, fragment.unfollowCallback);
					if (fragment.badgeLayout != null)
					{
						if (fragment.badgeLayout.getChildCount() > 0)
						{
							fragment.badgeLayout.removeAllViews();
						}
					}
					if (fragment.badges != null)
					{
						fragment.badges.clear();
					}
					// badges now points to the same list object as summaries, so a later clear()
					// on badges also empties the summaries.
					fragment.badges = fragment.profile.summaries;
					ProfileFragment.showBadges(fragment);
				}
				MainActivity.getInstance().drawerFragment.updateProfile();
			}
		}
	}
}
