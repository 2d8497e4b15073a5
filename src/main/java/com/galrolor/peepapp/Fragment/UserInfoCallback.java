package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.PreferenceUtils;
import com.galrolor.peepapp.util.Utils;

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
					String prefFbId = PreferenceUtils.getString("PREFERENCE_USERINFO_FBID", fragement.context);
					if (!Utils.isEmpty(prefFbId) && !prefFbId.equals("0"))
					{
						fragement.profile.facebookId = prefFbId;
					}
					if (fragement.profile.userId > 0)
					{
						Utils.saveUserInfo(fragement.profile);
					}
				}
				if (fragement.isAdded())
				{
					ProfileFragment.applyUserInfo(fragement, fragement.profile);
					ProfileFragment.refreshProfileState(fragement);
					ApiClient.getInstance().getProfileList(Utils.getCurrentUser().userId, fragement.profileUserId, fragement.photoId, fragement.profileListCallback);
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
					ProfileFragment.updateBadgeList(fragement);
				}
				MainActivity.getInstance().navigationDrawer.refresh();
			}
		}
	}
}
