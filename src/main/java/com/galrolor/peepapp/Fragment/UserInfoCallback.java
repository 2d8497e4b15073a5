package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.AppUtils;

final class UserInfoCallback implements ApiClient.ResultCallback
{
	final ProfileFragment fragement;

	UserInfoCallback(ProfileFragment fragement0)
	{
		fragement = fragement0;
	}

	@Override
	public final void onResult(int request, Object result)
	{
		if (result != null)
		{
			fragement.profile = (UserInfo) result;
			if (fragement.profile != null)
			{
				if (fragement.isMyProfile)
				{
					String prefFbId = Preferences.getString("PREFERENCE_USERINFO_FBID", fragement.context);
					if (!AppUtils.isEmpty(prefFbId) && !prefFbId.equals("0"))
					{
						fragement.profile.facebookId = prefFbId;
					}
					if (fragement.profile.userId > 0)
					{
						AppUtils.saveUserInfo(fragement.profile);
					}
				}
				if (fragement.isAdded())
				{
					ProfileFragment.bindProfile(fragement, fragement.profile);
					ProfileFragment.showProfileLayout(fragement);
					ApiClient.getInstance().getProfileList(AppUtils.getUserInfo().userId, fragement.profileUserId, fragement.photoId, fragement.unfollowCallback);
					if (fragement.badgeLayout != null)
					{
						if (fragement.badgeLayout.getChildCount() > 0)
						{
							fragement.badgeLayout.removeAllViews();
						}
					}
					if (fragement.badges != null)
					{
						fragement.badges.clear();
					}
					fragement.badges = fragement.profile.summaries;
					ProfileFragment.showBadges(fragement);
				}
				MainActivity.getInstance().drawerFragment.updateProfile();
			}
		}
	}
}
