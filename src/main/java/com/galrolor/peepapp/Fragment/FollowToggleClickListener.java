package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class FollowToggleClickListener implements View.OnClickListener
{
	final ProfileFragment fragement;

	FollowToggleClickListener(ProfileFragment fragement0)
	{
		fragement = fragement0;
	}

	@Override
	public final void onClick(View v)
	{
		boolean z = true;
		if (MainActivity.getInstance().detachedDrawer)
		{
			MainActivity.getInstance().showPreviewOutDialog(R.string.dialog_notice_txt_signin);
		}
		else if (AppUtils.getUserInfo().userId == fragement.profileUserId)
		{
			fragement.adapterCallback.notifyItemAction(104, 211, "0");
		}
		else if (!fragement.resumed)
		{
			fragement.resumed = true;
			ApiClient instance = ApiClient.getInstance();
			long userId = AppUtils.getUserInfo().userId;
			long j = fragement.profileUserId;
			int i = fragement.profile.follow ? 2 : 1;
			ApiClient.ResultCallback resultCallback = fragement.praiseCallback;
			instance.postFollow(userId, j, i, resultCallback);
			ProfileFragment profileFragment = fragement;
			if (fragement.profile.follow)
			{
				z = false;
			}
			ProfileFragment.setFollowing(profileFragment, z);
		}
	}
}
